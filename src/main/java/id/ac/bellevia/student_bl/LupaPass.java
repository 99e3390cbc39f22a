package id.ac.bellevia.student_bl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Forgot-password screen, opened from the login screen's "lupa" link. The API has no reset
 * endpoint, so it tells the student how to have the password reset; back returns to the login
 * screen, which stays on the stack.
 */
public class LupaPass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_pass);
        setTitle("Lupa Password");

        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

/*
 * Shows the graduation info layout with a back button that closes the screen. onCreate also opens
 * the shared preferences and a GenerateMessage instance.
 */
package id.ac.bellevia.student_bl.Student.AkademikFragment.Wisuda;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import lanrovex.Message.GenerateMessage;
import lanrovex.core.appKey;

import id.ac.bellevia.student_bl.R;

public class InfoWisuda extends AppCompatActivity {
	
	SharedPreferences preferences;
	GenerateMessage pesan;
	private appKey appKeys;
	String emails, str_code,imei1, kodewi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_wisuda);
		
		appKeys = new appKey();
		// This is the same preferences file DaftarWisuda opens through appKeys.key(1000), so both
		// screens see the same stored values.
		preferences = getApplicationContext().getSharedPreferences(appKeys.key(1000), Context.MODE_PRIVATE);
		pesan = new GenerateMessage();
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public class Param {
		String xnim, xuser_key, xtoken, xuser_type;
		String xemail, xjeniswisuda, xkdfak, xsmt, xtahunajar;
	}
	
}

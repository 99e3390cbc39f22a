/*
 * Builds the launcher activity under Robolectric, prints every visible text or hint in its view
 * tree, and asserts that both login buttons are shown.
 */
package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program's start: the launcher activity opens on the login form (README: prints what it shows). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() {
        // setup() runs the activity through create, start and resume, so its layout is inflated
        // and attached before the tree is walked.
        Activity launcher = Robolectric.buildActivity(HalamanLogin.class).setup().get();
        StringBuilder screen = new StringBuilder();
        collect(launcher.getWindow().getDecorView(), screen);
        System.out.println("== " + launcher.getClass().getSimpleName() + " shows:\n" + screen);
        assertTrue(launcher.findViewById(R.id.studentlog).isShown());
        assertTrue(launcher.findViewById(R.id.login_ortu).isShown());
    }

    /**
     * Depth-first walk. A hidden view cuts off its whole subtree, because isShown also checks
     * every ancestor.
     */
    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint, so an empty input field is listed by its hint. A
            // view with neither is skipped.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) out.append("  [").append(v.getClass().getSimpleName()).append("] ").append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

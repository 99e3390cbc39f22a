package id.ac.bellevia.student_bl;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import id.ac.bellevia.student_bl.Student.MainActivity;

/** Issue 5: the student's home, account and profile screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Test
    public void homeTabOpens() {
        MainActivity main = TestSupport.loginStudent("2011500001", "rahasia1");
        TestSupport.waitFor(() -> true);
        assertFalse(main.isFinishing());
    }
}

/*
 * Runs MposExample under Robolectric with a plain Application, so no application class of the app
 * is created. The main looper is idled every 25 ms, up to 400 times (about ten seconds), until the
 * example reports an outcome. The outcome must start with paid.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Runs the example under Robolectric: mvn -B -o test -Dtest=MposExampleRun */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MposExampleRun {

    @Test
    public void run() throws Exception {
        MposExample example = new MposExample(RuntimeEnvironment.getApplication());
        example.start();
        for (int i = 0; i < 400 && example.outcome() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        example.stop();
        System.out.println("Example: " + example.outcome());
        assertTrue(String.valueOf(example.outcome()), String.valueOf(example.outcome()).startsWith("paid"));
    }
}

package net.dalveria.bxmm.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Lets the app's worker threads (network calls) finish: runs what they post to the main thread
 * until the condition holds, for at most 20 seconds.
 */
public final class Waits {

    public interface Condition {
        boolean met() throws Exception;
    }

    public static void until(String what, Condition condition) throws Exception {
        // counted in sleeps: Robolectric may stand in for the clock
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}

/*
 * Tests where the splash screen leads after its pause. It shows the intro on the first launch of
 * each new version code and otherwise opens the main tabs. The version last shown is stored under
 * ShowStartView_AppVer in ApplicationBXMM.preference, which carries over between next() calls
 * within the test. Each next() builds a new splash and lets 200 ms of main looper time pass before
 * reading the started Intent.
 */
package net.lorbenor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velmeto.main.IntroduceUeb;
import com.velmeto.main.MainTabActivity;

import java.time.Duration;

import net.dalveria.app.ApplicationBXMM;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class Act_ShowStartViewTest {

    /** The splash as its host would start it, and where it goes after its pause. */
    private static String next() {
        Act_ShowStartView splash = Robolectric.buildActivity(Act_ShowStartView.class, new Intent()).setup().get();
        // Nothing is started before the delay. After 200 ms the splash has finished and started
        // its next screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theIntroShowsOncePerNewVersionThenTheTabs() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(IntroduceUeb.class.getName(), next());
        assertEquals(1, ApplicationBXMM.preference.getInt("ShowStartView_AppVer", 0));
        assertEquals(MainTabActivity.class.getName(), next());
        assertEquals(MainTabActivity.class.getName(), next());

        // an update brings a higher version code: the intro once more
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // With the version code raised to 2, the stored value 1 is lower, so the intro shows once
        // more and 2 is stored.
        assertEquals(IntroduceUeb.class.getName(), next());
        assertEquals(2, ApplicationBXMM.preference.getInt("ShowStartView_AppVer", 0));
        assertEquals(MainTabActivity.class.getName(), next());
    }
}

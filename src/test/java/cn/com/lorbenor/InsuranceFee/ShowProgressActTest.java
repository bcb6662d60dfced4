/*
 * Checks that ShowProgressAct's button starts DownFileService for the fee database and that the
 * screen finishes once the file has been unpacked. Robolectric only records the service start, so
 * downfilerrTest.runService builds and runs it.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShowProgressActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void itsButtonDownloadsTheFeeDatabaseAndTheScreenClosesWhenItIsUnpacked() throws Exception {
        // nothing in the app opens this screen: it is started as its host would, by an Intent
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        // Without an inserted SD card the download would be refused.
        SdCard.insert();
        final ShowProgressAct act = Robolectric.buildActivity(ShowProgressAct.class).setup().get();

        act.findViewById(R.id.downBtn).performClick();
        downfilerrTest.runService(app);
        // Waits because the screen closes only after the download and unpacking have ended.
        Waits.until("the screen to close", new Waits.Condition() {
            public boolean met() {
                return act.isFinishing();
            }
        });
        assertTrue(AppUtils.isFeeDbExists());
        // Once this screen has closed, progress reads 0, whereas downfilerrTest sees 101 after its
        // download.
        assertEquals(0, DownFileService.progress);
    }
}

/*
 * Tests downfilerr, the progress screen for the fee database download, together with
 * DownFileService, which that screen starts. Robolectric records the start instead of running the
 * service, so runService builds and starts it by hand; the tests then wait on the enabled finish
 * button or on a toast. The three cases are a full download that unpacks the database and records
 * the server's version, a refusal when no SD card is present, and a failed connection that leaves
 * an installed database in place. DownFileService.progress is static and is reset at the start of
 * each test.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import cn.com.dalveria.db.ConfigStore;
import cn.com.dalveria.db.Database;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.FeeDb;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Waits;

import backend.Main;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class downfilerrTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /** Runs the service the screen started, as the system would. */
    static void runService(Application app) {
        // Takes the latest recorded service start; if none was recorded, start is null and the
        // next line throws a NullPointerException.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownFileService.class.getName(), start.getComponent().getClassName());
        // Creates the service, then delivers the start with flags 0 and start id 1.
        Robolectric.buildService(DownFileService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void theFeeDatabaseIsDownloadedUnpackedAndTheProgressShown() throws Exception {
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        // SdCard.insert returns the storage root; the app keeps its files in the bxmm folder
        // there.
        File bxmm = new File(SdCard.insert(), "bxmm");

        final downfilerr act = Robolectric.buildActivity(downfilerr.class).setup().get();
        assertEquals("请稍等...", ((TextView) act.findViewById(R.id.backview)).getText().toString());
        // The finish button stays disabled until the download ends.
        assertFalse(act.findViewById(R.id.IVstart).isEnabled());
        runService(app);
        Waits.until("the download", new Waits.Condition() {
            public boolean met() {
                // Each poll advances the main looper by 100 ms, so delayed progress updates and
                // the final message get to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return act.findViewById(R.id.IVstart).isEnabled();
            }
        });
        // The static progress ends at 101, while the bar itself shows 100.
        assertEquals(101, DownFileService.progress);
        assertEquals("下载完成", ((TextView) act.findViewById(R.id.backview)).getText().toString());
        assertEquals(100, ((ProgressBar) act.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("保单费率导入成功", ShadowToast.getTextOfLatestToast());
        // The downloaded version is stored under the downFee key.
        assertEquals("1", new ConfigStore(app).getVersion("downFee"));
        // unpacked where the fee screens open it, with the server's version; the zip is gone
        assertTrue(AppUtils.isFeeDbExists());
        assertEquals(1, Database.getLocalVersion());
        assertTrue(new File(bxmm, "db/SyfeeDb.db").isFile());
        assertFalse(new File(bxmm, "feeDb.zip").exists());

        act.findViewById(R.id.IVstart).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void withoutAnSdCardNothingIsDownloaded() throws Exception {
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        // The removed-media state makes the service refuse the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        Robolectric.buildActivity(downfilerr.class).setup();
        runService(app);
        Waits.until("the refusal", new Waits.Condition() {
            public boolean met() {
                return "请插入SD卡下载".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing is written when the download is refused.
        assertFalse(AppUtils.isFeeDbExists());
    }

    @Test
    public void aDownloadThatFailsKeepsTheFeeDatabase() throws Exception {
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        // A database is installed first, so the test can show that a failure keeps it.
        FeeDb.install();

        // the download server cannot be reached
        backend.server.stop();
        try {
            Robolectric.buildActivity(downfilerr.class).setup();
            runService(app);
            Waits.until("the failure", new Waits.Condition() {
                public boolean met() {
                    return "连接网络失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Replaces the stopped server in a finally block, so later tests in this class, which
            // share the class rule, still reach a server even if the wait fails.
            backend.server = Main.start(80, 8888);
        }
        assertTrue(AppUtils.isFeeDbExists());
    }
}

/*
 * Checks the prompt that MainCardAct1 shows on launch, its title and message, that the negative
 * button closes it, and that back then finishes the screen. It also checks that the positive
 * button opens a 正在下载 dialog, and that a failed download ends with a toast and that dialog closed.
 * Each launch goes through open(), and each button press goes through press(), so dialog state and
 * queued main-thread work are settled before the assertions read them.
 */
package net.velmeto.InsuranceCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainCardAct1Test {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private static MainCardAct1 open() {
        // Clearing Robolectric's dialog record first means getLatestAlertDialog right after setup
        // returns this launch's prompt, not one left by an earlier launch in the same test.
        ShadowAlertDialog.reset();
        // the intent of UpdateChecker.notifyNewVersion's notification
        return Robolectric.buildActivity(MainCardAct1.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCardAct1.class)).setup().get();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A click queues its work on the main looper; idling runs it, so the dialog is dismissed
        // or the next dialog exists before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUpdatePromptOffersTheDownloadOrLater() throws Exception {
        MainCardAct1 screen = open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新提示", shadowOf(prompt).getTitle().toString());
        assertEquals("保险妈妈，有新版本请及时检查更新", shadowOf(prompt).getMessage().toString());
        press(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        screen.findViewById(R.id.backbtn).performClick();
        assertTrue(screen.isFinishing());

        // 更新 starts the download; the replacement has no package to give, which is told
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage state is set before this second launch and before the positive press, so the
        // download started below runs with external storage reported as mounted.
        screen = open();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Toasts are counted across the whole test, so the count before the press lets the wait
        // below tell a new toast from earlier ones.
        final int toasts = ShadowToast.shownToastCount();
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        final AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载", shadowOf(download).getTitle().toString());
        // The download ends off the main thread, so the test polls until a new toast has appeared
        // and the 正在下载 dialog has also closed.
        Waits.until("the download to end", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts && !download.isShowing();
            }
        });
        assertEquals("下载升级包失败，可能是网络问题！", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs StartActivity under Robolectric against the backend held by the class rule, once with an SD
 * card inserted and once with external storage removed. With a card, the test waits until the
 * start button turns enabled, which is the only completion signal it reads. It then checks the
 * finished tip and full progress, that the downloaded zip has been removed, and that the unpacked
 * database holds the level-one questions. Finally it checks that tapping start stores the bank
 * version and finishes the screen with RESULT_OK. Without a card it joins the loader thread and
 * drains the main looper before checking that nothing advanced.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
public class StartActivityTest {
    /**
     * As a ClassRule, one backend is started before the first test of the class and stopped after
     * the last, so both tests share it.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void theBankIsDownloadedUnpackedAndItsVersionKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File sd = SdCard.insert();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The download runs off the main thread, so the test polls for the enabled button instead
        // of asserting straight after setup.
        Waits.until("the bank downloaded", new Waits.Condition() {
            public boolean met() {
                return start.startButton.isEnabled();
            }
        });
        assertEquals("开始游戏", start.tipView.getText().toString());
        assertEquals(100, start.progressBar.getProgress());
        // Only the extracted folder should remain on the card once unpacking is done.
        assertFalse(new File(sd, "bxmm/exam.zip").exists());

        // the unpacked bank holds level 1's 10 choice and 10 true-or-false questions, four options each
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(sd, "bxmm/exam/exam.db").getPath(), null, 0);
        assertEquals(10, count(db, "select count(*) from InsExamination where grade0=1 and type0=0"));
        assertEquals(10, count(db, "select count(*) from InsExamination where grade0=1 and type0=1"));
        assertEquals(4, count(db, "select count(*) from InsExaminationRet where pid=1"));
        db.close();

        start.startButton.performClick();
        // The version is read after the click; the default 0 would show if ExamVer had never been
        // written.
        assertEquals(1, app.getSharedPreferences("set", 0).getLong("ExamVer", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        assertTrue(start.isFinishing());
    }

    @Test
    public void withoutAnSdCardNothingIsFetched() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The loader thread is joined with a five-second cap, and the main looper is drained so
        // any UI update it posted has run; otherwise the unchanged state below could be a race
        // rather than a refusal.
        start.loadThread.join(5000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(start.startButton.isEnabled());
        assertEquals(0, start.progressBar.getProgress());
        assertEquals("请稍等...", start.tipView.getText().toString());
    }

    /**
     * Runs a single-value query such as count(*) and returns its first column as a long.
     */
    private static long count(SQLiteDatabase db, String sql) {
        return android.database.DatabaseUtils.longForQuery(db, sql, null);
    }
}

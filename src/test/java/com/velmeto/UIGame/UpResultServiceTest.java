/*
 * Exercises UpResultService, which uploads stored exam results to a receiver, through three start
 * paths: the intent the game menu schedules, an intent naming one resultId, and a null intent like
 * a system restart. Uploads run on worker threads, so the test polls the user database's is_new
 * flags and the backend's examMails map, idling the main looper between checks for callbacks the
 * threads post. Result 33 is stored with 0 where the others have 1 and is never mailed; 34 has an
 * empty receiver and stays new throughout. GameConfig.pid is static and decides the receiver for
 * later uploads.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ExamGame;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class UpResultServiceTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void newResultsGoToTheBoundReceiverOneAfterAnotherAndAreMarkedSent() throws Exception {
        // Clears accounts and the remembered player, so registration and login start from a blank
        // state on the shared backend.
        Accounts.reset();
        ExamGame.forgetPlayer();
        Application app = RuntimeEnvironment.getApplication();
        String me = "13800001151", teacher = "13800001152";
        String meId = Accounts.register(backend, me, "考生", "secret12");
        String teacherId = Accounts.register(backend, teacher, "老师", "secret12");
        Accounts.logIn(app, "13800001151", "secret12");
        ExamGame.installBank();
        ExamGame.storeResult(31, me, teacher, 40, 1, "2024-05-01 09:00:00");
        ExamGame.storeResult(32, me, teacher, 52, 1, "2024-05-02 09:00:00");
        ExamGame.storeResult(33, me, teacher, 60, 0, "2024-05-03 09:00:00");
        ExamGame.storeResult(34, me, "", 20, 1, "2024-05-04 09:00:00");
        // Stores the teacher's number under the game's pid key before the menu opens.
        AppUtils.saveStoredValue("game", "pid", teacher, app);
        ExamGame.music();
        ExamGame.open();

        // five seconds after the menu shows, the new results with a receiver are uploaded
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The service the menu started after the delay carries no resultId, so it covers every
        // pending result rather than one.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpResultService.class.getName(), upload.getComponent().getClassName());
        assertFalse(upload.hasExtra("resultId"));
        // Robolectric only records startService, so the service is built and started by hand from
        // the recorded intent with start id 1.
        Robolectric.buildService(UpResultService.class, upload).create().startCommand(0, 1);
        // Each poll also advances the main looper one second so callbacks from the upload threads
        // can run.
        Waits.until("both results sent", new Waits.Condition() {
            public boolean met() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return UserDb.rows("select ID0 from InsExamResult where is_new=1").equals("34;");
            }
        });
        // The expected list fixes the order, scores 40 then 52, so the two uploads are checked as
        // arriving one after another.
        assertEquals("[" + meId + " to " + teacherId + ": 40, " + meId + " to " + teacherId + ": 52]", mails().toString());

        // a receiver the server does not know refuses the result, which stays to be sent
        ExamGame.storeResult(35, me, "99999", 44, 1, "2024-05-05 09:00:00");
        // Setting the static pid to a number the server does not know changes the receiver for the
        // next upload; it is set back to the teacher before the restart case.
        GameConfig.pid = "99999";
        final UpResultService service = Robolectric.buildService(UpResultService.class,
                new Intent(app, UpResultService.class).putExtra("resultId", 35L)).create().startCommand(0, 2).get();
        Waits.until("the upload tried", new Waits.Condition() {
            public boolean met() {
                // Done once the service has loaded the result and no UpResultThread worker is
                // still running, so the refusal has been fully handled.
                return service.resultInfo != null && Workers.running(UpResultThread.class.getName()).isEmpty();
            }
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Result 35 stays new beside 34 and the mail count remains two: the refused upload left
        // nothing on the server.
        assertEquals("34;35;", UserDb.rows("select ID0 from InsExamResult where is_new=1 order by ID0"));
        assertEquals(2, mails().size());

        // restarted by the system with no intent, it looks for the results still to be sent
        GameConfig.pid = teacher;
        // onStartCommand is called directly with a null intent and START_FLAG_RETRY, mimicking a
        // restart by the system.
        Robolectric.buildService(UpResultService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 3);
        Waits.until("the result sent on restart", new Waits.Condition() {
            public boolean met() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return UserDb.rows("select ID0 from InsExamResult where is_new=1").equals("34;");
            }
        });
        // The third mail is result 35, accepted now that the receiver is the registered teacher
        // again.
        assertEquals(3, mails().size());
    }

    /** The results the server holds for their receivers: "from to to: score". */
    private static List<String> mails() {
        List<String> found = new ArrayList<String>();
        // Reads the fake server's in-memory store directly; each mail map holds from and to ids
        // and a nested result map whose score is printed.
        for (Object m : ((Map<?, ?>) backend.server.store.db.get("examMails")).values()) {
            Map<?, ?> mail = (Map<?, ?>) m;
            found.add(mail.get("from") + " to " + mail.get("to") + ": " + ((Map<?, ?>) mail.get("result")).get("score"));
        }
        return found;
    }
}

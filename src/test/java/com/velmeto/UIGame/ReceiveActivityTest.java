/*
 * Robolectric tests of the inbox that downloads results other accounts send to the logged-in
 * player. Robolectric records started services without running them. So the tests take the
 * recorded DownResultService and UpResultService intents and run those services themselves, then
 * wait for the asynchronous work to land. The first test checks that two sent results are listed
 * once, stored locally with their selections, and marked delivered on the backend. It also checks
 * that a later result is fetched while the inbox stays open, and that clicking a row opens its
 * review. The second test sends a round from an account that bound the receiver by phone in
 * settings, then lists it after logging in as the receiver.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ExamGame;
import net.dalveria.bxmm.testing.Texts;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class ReceiveActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void resultsSentByOthersAreFetchedOnceStoredAndListed() throws Exception {
        Accounts.reset();
        ExamGame.forgetPlayer();
        final Application app = RuntimeEnvironment.getApplication();
        String me = "13800001131";
        Accounts.register(backend, me, "老师", "secret12");
        String pupil = "13800001132";
        Accounts.register(backend, pupil, "学生", "secret12");
        // One token is reused for every result sent from this account, including the later one.
        String pupilToken = Accounts.token("13800001132", "secret12");
        ExamGame.sendResult(pupilToken, pupil, me, 48, 12);
        ExamGame.sendResult(pupilToken, pupil, me, 56, 14);
        Accounts.logIn(app, "13800001131", "secret12");
        ExamGame.installBank();
        ExamGame.music();
        final MainActivity main = ExamGame.open();
        Waits.until("the new results counted", new Waits.Condition() {
            public boolean met() {
                return main.newCount == 2;
            }
        });

        // the inbox with new results starts the download service and shows each result it stores
        Texts.view(main, "收件").performClick();
        final ReceiveActivity inbox = Robolectric.buildActivity(ReceiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) inbox.findViewById(R.id.LVreceive);
        // The list is empty until the download service has run.
        assertEquals(0, list.getAdapter().getCount());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownResultService.class.getName(), download.getComponent().getClassName());
        // The recorded intent is run here with start id 1, since Robolectric only records started
        // services.
        Robolectric.buildService(DownResultService.class, download).create().startCommand(0, 1);
        Waits.until("both results listed", new Waits.Condition() {
            public boolean met() {
                // Both conditions are needed: the rows appear before the service reports done, and
                // downloadState -1 is taken as the end of the download.
                return list.getAdapter().getCount() == 2 && DownResultService.downloadState == -1;
            }
        });
        // rows() sorts by score, so the expected text does not depend on the list's own order: 48
        // before 56.
        assertEquals("2024-05-06 10:20|48|初级|12|8|" + pupil + ";2024-05-06 10:20|56|初级|14|6|" + pupil + ";", rows(list));
        // Two rows were stored for this receiver, both from the pupil, with two distinct ID0
        // values, so no result was stored twice.
        assertEquals("2|" + pupil + "|2;", UserDb.rows("select count(*),min(myID),count(distinct ID0) from InsExamResult where sendID=?", me));
        // Each stored result has its selection rows linked by exaID.
        assertEquals("2;", UserDb.rows("select count(*) from InsExamResultSel where exaID in (select ID0 from InsExamResult)"));
        // Every mail on the backend is marked delivered once fetched, which is what keeps it from
        // being fetched again.
        for (Object mail : ((Map<?, ?>) backend.server.store.db.get("examMails")).values()) {
            assertEquals(Boolean.TRUE, ((Map<?, ?>) mail).get("delivered"));
        }

        // while the inbox is open, a result sent later is fetched too
        ExamGame.sendResult(pupilToken, pupil, me, 60, 15);
        // Each poll starts any new download intent the open inbox has issued, with start id 2,
        // until the third row appears.
        Waits.until("the later result listed", new Waits.Condition() {
            public boolean met() {
                Intent again = shadowOf(app).getNextStartedService();
                if (again != null) {
                    Robolectric.buildService(DownResultService.class, again).create().startCommand(0, 2);
                }
                return list.getAdapter().getCount() == 3;
            }
        });
        // Only the new row is checked; its position among the rows is not.
        assertTrue(rows(list).contains("|60|初级|15|5|" + pupil + ";"));

        // a received result opens its questions
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        Intent review = shadowOf(inbox).getNextStartedActivityForResult().intent;
        assertEquals(RecordItemActivity.class.getName(), review.getComponent().getClassName());
        // Clicking a row puts exactly that one result into the shared resultList for the review
        // screen.
        assertEquals(1, GameConfig.resultList.size());

        Texts.view(inbox, "返回").performClick();
        assertTrue(inbox.isFinishing());
        // Leaving the inbox sets newCount to -1.
        assertEquals(-1, inbox.newCount);
    }

    @Test
    public void aRoundOfAPlayerWhoBoundThisAccountByItsPhoneIsListed() throws Exception {
        Accounts.reset();
        ExamGame.forgetPlayer();
        final Application app = RuntimeEnvironment.getApplication();
        Accounts.register(backend, "13800001133", "学生", "secret12");
        Accounts.register(backend, "13800001134", "老师", "secret12");

        // the pupil binds the teacher by phone in the game's settings, and a finished round is sent
        Accounts.logIn(app, "13800001133", "secret12");
        ExamGame.installBank();
        ExamGame.music();
        MainActivity main = ExamGame.open();
        Texts.view(main, "设置").performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        set.bindButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ETusername)).setText("13800001134");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Binding is confirmed asynchronously, so the test waits until GameConfig.pid holds the
        // bound phone.
        Waits.until("the binding", new Waits.Condition() {
            public boolean met() {
                return "13800001134".equals(GameConfig.pid);
            }
        });
        // Result 41 is stored with the bound account as receiver, so the upload sends it there.
        ExamGame.storeResult(41, GameConfig.getUserId(), GameConfig.pid, 52, 1, "2024-05-07 09:00:00");
        Robolectric.buildService(UpResultService.class,
                new Intent(app, UpResultService.class).putExtra("resultId", 41L)).create().startCommand(0, 1);
        Waits.until("the round sent", new Waits.Condition() {
            public boolean met() throws Exception {
                // Posted tasks up to one second ahead are run on each poll; is_new turning 0 marks
                // the round as sent.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return UserDb.rows("select is_new from InsExamResult").equals("0;");
            }
        });

        // the teacher's 收件 lists it
        Accounts.reset();
        ExamGame.forgetPlayer();
        Accounts.logIn(app, "13800001134", "secret12");
        final MainActivity teacher = ExamGame.open();
        Waits.until("the new result counted", new Waits.Condition() {
            public boolean met() {
                return teacher.newCount == 1;
            }
        });
        Texts.view(teacher, "收件").performClick();
        ReceiveActivity inbox = Robolectric.buildActivity(ReceiveActivity.class, shadowOf(teacher).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) inbox.findViewById(R.id.LVreceive);
        // The next recorded service intent is taken as the inbox's download request.
        Robolectric.buildService(DownResultService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Waits.until("the result listed", new Waits.Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The username column shows the sender's phone.
        assertEquals("2024-05-07 09:00|52|初级|13|7|13800001133;", rows(list));
    }

    /** The rows shown, in score order (the results were all taken at one time). */
    private static String rows(ListView list) {
        // Keys are score texts compared as strings, which orders two-digit scores numerically:
        // "48" < "56" < "60".
        java.util.TreeMap<String, String> byScore = new java.util.TreeMap<String, String>();
        int[] ids = { R.id.TVdate, R.id.TVscore, R.id.TVgrade, R.id.TVtrue, R.id.TVfalse, R.id.tvUsername };
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int k = 0; k < ids.length; k++) {
                s.append(k == 0 ? "" : "|").append(((TextView) v.findViewById(ids[k])).getText());
            }
            byScore.put(((TextView) v.findViewById(R.id.TVscore)).getText().toString(), s.toString());
        }
        StringBuilder all = new StringBuilder();
        for (String row : byScore.values()) {
            all.append(row).append(';');
        }
        return all.toString();
    }
}

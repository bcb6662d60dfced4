/*
 * Robolectric tests of the main menu activity against a backend that the class rule starts once
 * for both tests. Before each test, accounts are reset and the stored player is forgotten. Each
 * test then builds its state through the helpers, opens the activity, and checks the bound music
 * service, the started intents and the dialogs. The first test covers music, counting received
 * results and menu navigation. The second covers the question bank: missing while offline, missing
 * while online, older than the server's, and the download screen's result.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ExamGame;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.Texts;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    /**
     * Static because JUnit requires class rules to be static; the same backend serves both tests,
     * so per-test state is reset in player() instead.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    Application app;

    /**
     * Resets run before the application is fetched, so no account or player left by the other test
     * is seen.
     */
    @Before
    public void player() throws Exception {
        Accounts.reset();
        ExamGame.forgetPlayer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theMenuPlaysMusicAndCountsResultsSentToThePlayer() throws Exception {
        String me = "13800001101";
        Accounts.register(backend, me, "考一", "secret12");
        String other = "13800001102";
        Accounts.register(backend, other, "考二", "secret12");
        // The other account sends two results to this player, which is why the expected new count
        // below is 2.
        ExamGame.sendResult(Accounts.token("13800001102", "secret12"), other, me, 48, 12);
        ExamGame.sendResult(Accounts.token("13800001102", "secret12"), other, me, 60, 15);
        // Logging in after the results are sent means the count made on opening sees both.
        Accounts.logIn(app, "13800001101", "secret12");
        ExamGame.installBank();
        // The service handle is taken before opening so its player can be checked once the
        // activity binds.
        BgMusicService music = ExamGame.music();

        // the bank is as new as the server's (version 1): the game starts with its music
        final MainActivity main = ExamGame.open();
        assertTrue(main.serviceBound);
        assertTrue(music.player.isPlaying());
        // The record count stays 0 because the two results were received, not taken by this
        // player; they show up only in newCount.
        assertEquals("0", ((TextView) main.findViewById(R.id.TVmyrecordNum)).getText().toString());
        // The new results are counted asynchronously, so the badge is read only after newCount
        // reaches 2.
        Waits.until("the new results counted", new Waits.Condition() {
            public boolean met() {
                return main.newCount == 2;
            }
        });
        assertEquals("+2", ((TextView) main.findViewById(R.id.tvNewCount)).getText().toString());

        // 收件 opens the inbox with the count
        Texts.view(main, "收件").performClick();
        // getNextStartedActivity consumes the intent, so each later click is checked against the
        // intent it started.
        Intent inbox = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiveActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(2, inbox.getIntExtra("newCount", 0));
        // Opening the inbox empties the badge text.
        assertEquals("", ((TextView) main.findViewById(R.id.tvNewCount)).getText().toString());
        Texts.view(main, "闯关").performClick();
        assertEquals(GradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Texts.view(main, "记录").performClick();
        assertEquals(MyRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Texts.view(main, "设置").performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // leaving stops the music
        main.finish();
        assertTrue(!main.serviceBound);
    }

    @Test
    public void aMissingOrOlderBankIsFetchedAndWithoutNetworkTheGameCannotStart() throws Exception {
        Accounts.register(backend, "13800001103", "考三", "secret12");
        Accounts.logIn(app, "13800001103", "secret12");

        // no bank and no network: only leaving is offered
        SdCard.insert();
        // The current network info is kept so the same value can be restored later.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how Robolectric makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首次使用需要下载题库，请打开网络连接后重试。", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is posted, so the looper is run before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(offline.isFinishing());

        // no bank with network: the download screen opens for a result
        shadowOf(cm).setActiveNetworkInfo(online);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a network but no bank, the download screen is started for a result at once, without
        // waiting.
        assertEquals(StartActivity.class.getName(), shadowOf(first).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a bank older than the server's is fetched again after the version check
        ExamGame.installBank();
        // Setting the stored version to 0 makes the installed bank older than the server's version
        // 1, so a download follows the asynchronous version check.
        app.getSharedPreferences("set", 0).edit().putLong("ExamVer", 0).commit();
        final MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until("the version checked", new Waits.Condition() {
            public boolean met() {
                // Peeking leaves the intent in place for the assertion that consumes it below.
                return shadowOf(older).peekNextStartedActivityForResult() != null;
            }
        });
        assertEquals(StartActivity.class.getName(), shadowOf(older).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the fetched bank's RESULT_OK starts the game
        ExamGame.music();
        // The download screen returning RESULT_OK is what binds the music service and registers
        // this activity with SoundManager.
        shadowOf(older).receiveResult(new Intent(older, StartActivity.class), android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(older.serviceBound);
        assertEquals(older, SoundManager.mainActivity);
    }
}

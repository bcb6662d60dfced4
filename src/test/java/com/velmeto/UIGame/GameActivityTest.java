/*
 * Robolectric tests of the quiz game, from the grade screen to the result screen. The first test
 * binds a receiver for results and then plays level 1. In that round one question is answered
 * wrong and one runs out of time, so the score is 52 of 60, above the 48 needed. The round is
 * saved, the upload service is queued for it, the two mistakes are shown and the result screen
 * adds up the score. The second test pauses a round with Back, switches music and sound in the
 * pause menu, restarts the level and leaves for the menu. The answer helper waits out the game's
 * 1.5 s guard between taps on the real clock.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import cn.com.dalveria.model.ExamOption;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ExamGame;
import net.dalveria.bxmm.testing.Texts;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class GameActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    Application app;
    /**
     * The game's menu activity, opened by ExamGame; it is kept for the length of a test.
     */
    MainActivity main;

    @Before
    public void menu() throws Exception {
        Accounts.reset();
        // Clears the stored player so each test starts with no bound receiver and no best score.
        ExamGame.forgetPlayer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aRoundOfLevelOneIsScoredSavedSentAndItsMistakesShown() throws Exception {
        String me = "13800001111";
        Accounts.register(backend, me, "考生", "secret12");
        String teacher = "13800001112";
        Accounts.register(backend, teacher, "老师", "secret12");
        Accounts.logIn(app, "13800001111", "secret12");
        // Installs the question bank whose questions and answer indices the test relies on.
        ExamGame.installBank();
        ExamGame.music();
        main = ExamGame.open();

        Texts.view(main, "闯关").performClick();
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A fresh player's best score for level 1 is 0.
        assertEquals("最高分：0", ((TextView) grade.findViewById(R.id.TVgrade1maxscore)).getText().toString());

        // the grade screen offers to bind the receiver of the results: not oneself, not an unknown account
        bind("您可以绑定一个帐号，将您的闯关成绩分享给他！", me);
        // Binding oneself is refused at once with a toast.
        assertEquals("接收人不可以设置为自己！", ShadowToast.getTextOfLatestToast());
        bind("您可以绑定一个帐号，将您的闯关成绩分享给他！", "99999");
        // An unknown account is refused only after asking the backend, so the toast is awaited.
        waitForToast("绑定失败，请检查帐号是否有误");
        bind("您可以绑定一个帐号，将您的闯关成绩分享给他！", teacher);
        waitForToast("绑定成功！");
        assertEquals(teacher, AppUtils.getStoredValue("game", "pid", app));
        // The read's default of 1 differs from the expected 0, so the check proves that binding
        // wrote the value.
        assertEquals(0, app.getSharedPreferences("set", 0).getInt("setSendId", 1));

        // level 2 is locked; level 1 shows its rules, and going back starts nothing
        Texts.view(grade, "开始").performClick();
        Intent rules = shadowOf(grade).getNextStartedActivity();
        assertEquals(PrepareActivity.class.getName(), rules.getComponent().getClassName());
        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, rules).setup().get();
        // 10 choices × 4 + 10 true-or-false × 2 gives the total of 60; the pass mark is 48.
        assertEquals("总关卡数：20，选择题数：10，判断题数：10，选择题每题4分，判断题每题2分，总分：60，及格分数：48",
                prepare.titleView.getText().toString());
        shadowOf(grade).receiveResult(rules, Activity.RESULT_CANCELED, null);
        // A cancelled rules screen starts no round.
        assertNull(shadowOf(grade).getNextStartedActivity());
        Texts.view(prepare, "下一步").performClick();
        // 下一步 returns RESULT_FIRST_USER, which the grade screen takes as the signal to start play.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(prepare).getResultCode());
        shadowOf(grade).receiveResult(rules, Activity.RESULT_FIRST_USER, null);
        Intent play = shadowOf(grade).getNextStartedActivity();
        // The round is started for grade 1, and the grade screen finishes.
        assertEquals(1, play.getIntExtra("grade", 0));
        assertTrue(grade.isFinishing());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        assertEquals("“投保人”是指：", game.titleView.getText().toString());
        assertEquals("1/20", game.examIdView.getText().toString());
        answer(game, true);
        answer(game, false);
        // The right answer to question 1 scores 4, and the wrong one to question 2 adds nothing.
        assertEquals("分数：4", game.scoreView.getText().toString());
        // the third question is left until its time runs out
        ShadowLooper.idleMainLooper(GameConfig.timeLimit + 1, TimeUnit.SECONDS);
        assertEquals("时间到", ShadowToast.getTextOfLatestToast());
        // The timed-out question counts as done, so the counter shows question 4.
        assertEquals("4/20", game.examIdView.getText().toString());
        // Questions 4 to 10 answered right: 8 choice answers right in all, 32 points.
        for (int i = 4; i <= 10; i++) {
            answer(game, true);
        }
        // then the true-or-false questions
        assertEquals(View.GONE, game.findViewById(R.id.LLanswers).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.RLft).getVisibility());
        for (int i = 11; i <= 20; i++) {
            answer(game, true);
        }
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The question 2 answer and the timeout make 2 mistakes.
        assertEquals("您本次测试共错了2道题哦！我们去看看吧！", String.valueOf(shadowOf(done).getTitle()));
        // (the menu's own upload of new results may have started meanwhile)
        shadowOf(app).clearStartedServices();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // saved with its 20 answers, sent to the bound receiver; 52 of 60 passes level 1
        String row = UserDb.rows("select ID0,score,true_count,type0_true_count,exa_count,gradeID,sendID,myID,is_new from InsExamResult");
        // The result id is whatever the row got; it is read back from the first column.
        String id = row.substring(0, row.indexOf('|'));
        // 32 + 20 = 52 with 18 right answers, 8 of them choices; sendID is the bound receiver and
        // myID the player.
        assertEquals(id + "|52|18|8|20|1|" + teacher + "|" + me + "|1;", row);
        // Every one of the 20 answers is saved against the result, 2 marked wrong.
        assertEquals("20|2;", UserDb.rows("select count(*),sum(isTrue=0) from InsExamResultSel where exaID=?", id));
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UpResultService.class.getName(), upload.getComponent().getClassName());
        assertEquals(Long.parseLong(id), upload.getLongExtra("resultId", 0));
        assertEquals(52, app.getSharedPreferences("set", 0).getInt("grade1_max_score", 0));
        // Passing level 1 raises the player's grade to 2, unlocking the next level.
        assertEquals(2, app.getSharedPreferences("set", 0).getInt("user_grade", 0));
        assertTrue(game.isFinishing());

        // the mistakes, one page each, then the score
        ShowFalseActivity mistakes = Robolectric.buildActivity(ShowFalseActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The review shows one page per mistake, counting from 1.
        assertEquals("1/2", mistakes.indexView.getText().toString());
        assertEquals("“被保险人”是指：", ((TextView) mistakes.pager.getChildAt(0).findViewById(R.id.TVtitle)).getText().toString());
        Texts.view(mistakes, "下一步").performClick();
        assertEquals("2/2", mistakes.indexView.getText().toString());
        Texts.view(mistakes, "确定").performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(mistakes).getNextStartedActivity()).setup().get();
        StringBuilder shown = new StringBuilder();
        int[] ids = { R.id.TVtype0T, R.id.TVtype0F, R.id.TVtype1T, R.id.TVtype1F, R.id.TVtype0Score, R.id.TVtype1Score, R.id.TVsumScore };
        for (int i = 0; i < ids.length; i++) {
            shown.append(i == 0 ? "" : ",").append(((TextView) result.findViewById(ids[i])).getText());
        }
        // Right and wrong counts per kind, then 8 × 4 = 32, 10 × 2 = 20 and the total 52.
        assertEquals("8,2,10,0,32,20,总分：52", shown.toString());
    }

    @Test
    public void backPausesTheRoundWhoseMenuSwitchesSoundsRestartsOrLeaves() throws Exception {
        Accounts.register(backend, "13800001113", "考生", "secret12");
        Accounts.logIn(app, "13800001113", "secret12");
        ExamGame.installBank();
        ExamGame.music();
        main = ExamGame.open();
        // Set by hand because this round starts without the grade screen that would set it.
        GameConfig.level = 1;
        Intent play = new Intent(app, GameActivity.class).putExtra("grade", 1);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        answer(game, true);

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent pauseIntent = shadowOf(game).getNextStartedActivity();
        assertEquals(PauseActivity.class.getName(), pauseIntent.getComponent().getClassName());
        // The clock must not move while the pause screen is up: five seconds later timeLeft is the
        // same.
        int left = game.timeLeft;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(left, game.timeLeft);
        assertFalse(game.isFinishing());

        PauseActivity pause = Robolectric.buildActivity(PauseActivity.class, pauseIntent).setup().get();
        pause.musicSwitch.performClick();
        // One click turns each switch off, writing 0 to back_sound and front_sound.
        pause.soundSwitch.performClick();
        assertEquals(0, app.getSharedPreferences("set", 0).getInt("back_sound", 1));
        assertEquals(0, app.getSharedPreferences("set", 0).getInt("front_sound", 1));
        // The music switch shows its off image.
        assertEquals(R.drawable.music_switch_0, shadowOf(pause.musicSwitch.getDrawable()).getCreatedFromResId());
        // A second click on the sound switch writes 1 again.
        pause.soundSwitch.performClick();
        assertEquals(1, app.getSharedPreferences("set", 0).getInt("front_sound", 0));

        // 开始 plays the level again from its first question
        Texts.view(pause, "开始").performClick();
        // Restarting finishes the paused round and starts a new one with the same grade.
        assertTrue(game.isFinishing());
        Intent again = shadowOf(pause).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntExtra("grade", 0));
        GameActivity second = Robolectric.buildActivity(GameActivity.class, again).setup().get();
        assertEquals("1/20", second.examIdView.getText().toString());
        // The new round begins at question 1 with no score.
        assertEquals("分数：0", second.scoreView.getText().toString());

        // Back on the pause screen asks before leaving for the menu
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PauseActivity pause2 = Robolectric.buildActivity(PauseActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        pause2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要返回主菜单吗？", String.valueOf(shadowOf(ask).getTitle()));
        assertFalse(pause2.isFinishing());
        // The neutral button leaves: the pause screen and the round under it both finish.
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pause2.isFinishing());
        assertTrue(second.isFinishing());
    }

    /** Types id into the bind dialog showing title and presses 绑定. */
    private static void bind(String title, String id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        ((EditText) dialog.findViewById(R.id.ETusername)).setText(id);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, so a local refusal shows its toast before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls rather than reads once, for toasts that follow a backend reply.
     */
    private static void waitForToast(final String text) throws Exception {
        Waits.until(text, new Waits.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps the right (or a wrong) answer of the question shown, then waits for the next one. */
    private static void answer(GameActivity game, boolean right) throws InterruptedException {
        // resultIndex is the index of the current question's right option.
        int want = game.questions[game.currentIndex].resultIndex;
        View choice;
        if (GameConfig.session.type == 0) {
            View[] views = { game.answer1View, game.answer2View, game.answer3View, game.answer4View };
            choice = null;
            for (View v : views) {
                // Takes the first option whose tag's index equals the right one when right is
                // true, or the first that differs when it is false.
                if ((((ExamOption) v.getTag()).index == want) == right) {
                    choice = v;
                    break;
                }
            }
        } else {
            // For true-or-false, a resultIndex of 1 means true.
            choice = (want == 1) == right ? game.trueImage : game.falseImage;
        }
        // a tap sooner than 1.5 s (on the phone's own clock) after the last one is not taken
        long wait = game.elapsed + 1500 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        choice.performClick();
        // Advances 1.5 s of looper time so the next question is shown before the next call.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }
}

/*
 * A Robolectric test that walks through the settings screen. It turns the background music off and
 * on and switches the sound effects off. It then checks binding while offline, rejects binding to
 * oneself and to an unknown account, binds another account and unbinds it, and clears all data.
 * Each step is checked through the activity's views, the set and game preferences, GameConfig and
 * the result tables. The bind helper drives the latest bind dialog. waitForToast covers the checks
 * whose answer arrives asynchronously.
 */
package com.velmeto.UIGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import cn.com.dalveria.util.AppUtils;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SetActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void soundsAreSwitchedTheReceiverBoundAndUnboundAndAllDataCleared() throws Exception {
        Accounts.reset();
        ExamGame.forgetPlayer();
        Application app = RuntimeEnvironment.getApplication();
        String me = "13800001141";
        Accounts.register(backend, me, "考生", "secret12");
        Accounts.register(backend, "13800001142", "老师", "secret12");
        Accounts.logIn(app, "13800001141", "secret12");
        ExamGame.installBank();
        // A stored result and raised grade preferences give the final clear something to remove
        // and reset.
        ExamGame.storeResult(21, me, "", 40, 1, "2024-05-01 09:00:00");
        app.getSharedPreferences("set", 0).edit().putInt("user_grade", 2).putInt("grade1_max_score", 52).commit();
        ExamGame.music();
        MainActivity main = ExamGame.open();
        Texts.view(main, "设置").performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The unbound state: the button offers binding, and the receiver field shows a dash.
        assertEquals("点击绑定", set.bindButton.getText().toString());
        assertEquals(" — ", set.sendIdView.getText().toString());

        // the music stops and comes back; the sound effects are switched off
        set.musicSwitch.performClick();
        assertFalse(main.serviceBound);
        assertEquals(0, app.getSharedPreferences("set", 0).getInt("back_sound", 1));
        set.musicSwitch.performClick();
        // Rebinding happens through posted work, so the looper is run before serviceBound is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.serviceBound);
        assertEquals(1, app.getSharedPreferences("set", 0).getInt("back_sound", 0));
        // Switching the effects off sets effectEnabled and front_sound to 0 and swaps the icon to
        // the off drawable.
        set.soundSwitch.performClick();
        assertEquals(0, GameConfig.effectEnabled);
        assertEquals(0, app.getSharedPreferences("set", 0).getInt("front_sound", 1));
        assertEquals(R.drawable.sound_switch_0, shadowOf(set.soundSwitch.getDrawable()).getCreatedFromResId());

        // offline, binding is not offered
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        set.bindButton.performClick();
        assertEquals("请打开网络连接绑定接受者的帐号！", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        shadowOf(cm).setActiveNetworkInfo(online);

        // binding: not oneself, not an unknown account, then the teacher
        set.bindButton.performClick();
        bind(me);
        // Binding to oneself is refused with a toast at once, so no wait is needed.
        assertEquals("接收人不可以设置为自己！", ShadowToast.getTextOfLatestToast());
        bind("13900000000");
        // The unknown account is rejected only after the asynchronous check, and pid stays empty.
        waitForToast("绑定失败，请检查帐号是否有误");
        assertEquals("", GameConfig.pid);
        bind("13800001142");
        waitForToast("绑定成功！");
        // A successful bind stores the id under "game"/"pid"; the field shows it padded with
        // spaces.
        assertEquals("13800001142", AppUtils.getStoredValue("game", "pid", app));
        assertEquals("解除绑定", set.bindButton.getText().toString());
        assertEquals(" 13800001142 ", set.sendIdView.getText().toString());

        // unbinding asks first
        set.bindButton.performClick();
        AlertDialog unbind = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("解除绑定后将不会对外分享您的闯关成绩，您确定要解除吗？", String.valueOf(shadowOf(unbind).getTitle()));
        unbind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppUtils.getStoredValue("game", "pid", app));
        assertEquals("点击绑定", set.bindButton.getText().toString());
        // Unbinding clears pid and leaves setSendId at 1 in the set preferences.
        assertEquals(1, app.getSharedPreferences("set", 0).getInt("setSendId", 0));

        // clearing removes every result and setting, after a question
        Texts.view(set, "清除").performClick();
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("所有档案将会清除且不可恢复，你确定要清除吗？", String.valueOf(shadowOf(clear).getTitle()));
        // Cancelling keeps the stored result.
        clear.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("1;", UserDb.rows("select count(*) from InsExamResult"));
        Texts.view(set, "清除").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0|0;", UserDb.rows("select (select count(*) from InsExamResult),(select count(*) from InsExamResultSel)"));
        // Clearing empties the set preferences entirely, so the grade and effects fall back to 1
        // and the icon shows effects on, while the music stays bound.
        assertEquals(0, app.getSharedPreferences("set", 0).getAll().size());
        assertEquals(1, GameConfig.userGrade);
        assertEquals(1, GameConfig.effectEnabled);
        assertEquals(R.drawable.sound_switch_1, shadowOf(set.soundSwitch.getDrawable()).getCreatedFromResId());
        assertTrue(main.serviceBound);
    }

    /** Types id into the bind dialog and presses 绑定. */
    private static void bind(String id) {
        // It asserts that the latest dialog is still the showing bind dialog before typing into
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您可以绑定一个帐号，将您的闯关成绩分享给他！", String.valueOf(shadowOf(dialog).getTitle()));
        ((EditText) dialog.findViewById(R.id.ETusername)).setText(id);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, so synchronous answers such as the self-bind toast are
        // in place on return.
        ShadowLooper.idleMainLooper();
    }

    private static void waitForToast(final String text) throws Exception {
        // Polls until the latest toast has exactly this text.
        Waits.until(text, new Waits.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}

/*
 * Opens the MoreActivity tab, tab03, for a logged-in user and taps its menu items by id, checking
 * which screen each one starts. Item 102 is gated. Without the licence it shows a purchase prompt
 * that leads to the payment screen. Once the stub grants power 3 and the user logs in again, it
 * opens an ACTION_VIEW on a URL that carries SvrMain.token. The test ends by checking that Back
 * must be pressed twice to finish the tab.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import cn.com.dalveria.alipay.ActPayByAli;
import cn.com.lorbenor.InsuranceFee.ActInsRateFunList;
import cn.com.lorbenor.video.ActVideoTypeList;

import com.velmeto.StudyIns.InsMainTabAct;
import com.velmeto.map.MarkerActivity;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.GroupLists;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MoreActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void eachItemOpensItsScreenAndTeamManagementNeedsItsLicence() throws Exception {
        Accounts.reset();
        Application app = RuntimeEnvironment.getApplication();
        String uid = Accounts.register(backend, "13800000091", "卫四", "secret12");
        Accounts.logIn(app, "13800000091", "secret12");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("tab03");
        MoreActivity more = (MoreActivity) main.getCurrentActivity();
        CtrlGroupList list = (CtrlGroupList) more.findViewById(R.id.ctrlGroupList11);
        // Drops the starts made while opening the host, so each tap's check sees only its own
        // start.
        shadowOf(app).clearNextStartedActivities();

        // Parallel arrays: the id at each index must start the class at the same index, so id 13
        // starts ActInsRateFunList and id 3 starts MarkerActivity.
        int[] ids = { 120, 13, 15, 103, 20, 3 };
        Class<?>[] screens = { ActVideoTypeList.class, ActInsRateFunList.class, ActShowFunWWW.class,
                InsMainTabAct.class, ActShowFunAst.class, MarkerActivity.class };
        for (int i = 0; i < ids.length; i++) {
            GroupLists.tap(list, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // 团队管理 without its licence: the purchase prompt, whose 购买 opens the payment screen
        GroupLists.tap(list, 102);
        // Title and message come from the dialog's shadow. The positive button's start is read
        // only after the looper has run.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能需要收费！", String.valueOf(shadowOf(prompt).getTitle()));
        assertEquals("您需要购买【团队管理】才能使用此功能！", String.valueOf(shadowOf(prompt).getMessage()));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ActPayByAli.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // with the licence (given at the server, read at the next login) it opens the team site
        backend.server.store.setPower(uid, 3, "2099/12/31");
        Accounts.logIn(app, "13800000091", "secret12");
        GroupLists.tap(list, 102);
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The URL embeds the current SvrMain.token, which is the one from the second login.
        assertEquals("http://www.server.example/Frm/WebSvr/sso1.ashx?key=" + SvrMain.token + "&loginfrom=2&v=1&tp=105",
                site.getDataString());

        // Back twice leaves
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first Back only shows the press-again toast; the second finishes the tab.
        assertEquals("再按一次退出保险妈妈", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(more.isFinishing());
    }
}

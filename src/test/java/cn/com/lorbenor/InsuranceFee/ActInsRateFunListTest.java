/*
 * Tests the rate function menu ActInsRateFunList. The test checks one item label and the screen
 * each tapped item starts: item 13 opens MainInsurance1, item 300 opens a web view, and item 301
 * opens downfilerr only when a network is active. Item 16 is refused while the fee file is
 * missing. After FeeDb.install, a newly built menu lets item 16 open ActInsureAdviseList. Each
 * getNextStartedActivity call takes one started intent off the queue, so a null result proves a
 * tap started nothing.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.dalveria.act_base.ActWebView;

import net.dalveria.CtrlBas.CtrlGroupList;
import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.FeeDb;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.GroupLists;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActInsRateFunListTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void theRateMenuOpensItsScreensAndOffersTheDownloadWhileTheFileIsMissing() throws Exception {
        Accounts.reset();
        Application app = RuntimeEnvironment.getApplication();
        Accounts.register(backend, "13800001102", "菜单", "secret12");
        Accounts.logIn(app, "13800001102", "secret12");
        // The card is present but holds no fee file yet, which is the state item 16 is tested
        // against first.
        SdCard.insert();

        // opened as MoreActivity's item 13 opens it
        ActInsRateFunList menu = Robolectric.buildActivity(ActInsRateFunList.class, new Intent(app, ActInsRateFunList.class))
                .setup().get();
        CtrlGroupList list = (CtrlGroupList) menu.findViewById(R.id.ctrlGroupList1);
        // GroupLists.label reads the text of the list entry whose id is 301.
        assertEquals("下载费率", GroupLists.label(list, 301));

        GroupLists.tap(list, 13);
        assertEquals(MainInsurance1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the plan maker needs the fee file
        GroupLists.tap(list, 16);
        assertEquals("您必须下载完成费率文件后才能使用此功能", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        GroupLists.tap(list, 300);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(ActWebView.class.getName(), card.getComponent().getClassName());
        // The web view receives its address through the "url" extra, with hidebar=1 in the query.
        assertEquals("http://www.server.example//UserL/EditUserInfoP.aspx?hidebar=1", card.getStringExtra("url"));

        // the download asks for a network first
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, so the download tap only shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        GroupLists.tap(list, 301);
        assertEquals("请打开网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A connected mobile network lets the same tap start the download screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        GroupLists.tap(list, 301);
        assertEquals(downfilerr.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // with the file in place the plan maker opens
        FeeDb.install();
        // A new menu is built after the file is installed, so item 16 is tried on a screen created
        // with the file present.
        menu = Robolectric.buildActivity(ActInsRateFunList.class).setup().get();
        list = (CtrlGroupList) menu.findViewById(R.id.ctrlGroupList1);
        GroupLists.tap(list, 16);
        assertEquals(ActInsureAdviseList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The back button finishes the menu.
        menu.findViewById(R.id.backbtn).performClick();
        assertTrue(menu.isFinishing());
    }
}

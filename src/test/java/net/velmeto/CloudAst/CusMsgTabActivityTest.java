/*
 * Checks the customer card's tab host, which shows the customer whose id setUp puts in the static
 * CustomerMainAct.selectedCustomerId. The card has four tabs, and tags are not positions: "1" is
 * 详情, "2" 联系, "5" 保单 and "6" 附件. Switching away from 详情 needs a stored CRM right; without it a
 * prompt appears and the card returns to 详情, and with it each tab shows its own embedded activity.
 */
package net.velmeto.CloudAst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.dalveria.util.AppUtils;

import com.velmeto.Views.LookImageActivity;
import com.velmeto.Views.LookInsurance;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class CusMsgTabActivityTest {

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000815");
        // a row of the customer list was tapped
        CustomerMainAct.selectedCustomerId = Customers.add("张三", "13900000001", 1, "", "zs", "1980-03-12");
    }

    private static CusMsgTabActivity open() {
        return Robolectric.buildActivity(CusMsgTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CusMsgTabActivity.class)).setup().get();
    }

    private static TextView label(TabHost tabs, int i) {
        // Each tab indicator carries its label in textview01.
        return (TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textview01);
    }

    @Test
    public void theDetailTabIsFreeAndTheOthersNeedTheCrmRight() {
        CusMsgTabActivity card = open();
        TabHost tabs = (TabHost) card.findViewById(R.id.TabHostCusMsg);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("详情", label(tabs, 0).getText().toString());
        assertEquals("联系", label(tabs, 1).getText().toString());
        assertEquals("保单", label(tabs, 2).getText().toString());
        assertEquals("附件", label(tabs, 3).getText().toString());
        // getCurrentActivity gives the activity embedded in the selected tab.
        CustomerDetilsAct detail = (CustomerDetilsAct) card.getCurrentActivity();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tvCusName)).getText().toString());

        // a new user holds no CRM right: the purchase prompt, and back to 详情
        tabs.setCurrentTabByTag("2");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该功能需要收费！", shadowOf(prompt).getTitle().toString());
        assertEquals("您需要购买【CRM】才能使用此功能！", shadowOf(prompt).getMessage().toString());
        // The tab switch is undone, so the card is back on tag "1".
        assertEquals("1", tabs.getCurrentTabTag());
        assertTrue(card.getCurrentActivity() instanceof CustomerDetilsAct);

        // with the right bought, each tab shows its screen and lights its label
        AppUtils.saveStoredValue("syconfigure", "Power1", "2099-12-31", card);
        tabs.setCurrentTabByTag("2");
        assertTrue(card.getCurrentActivity() instanceof LookContactAct);
        // The selected label turns #8adafc and the others #cccccc.
        assertEquals(Color.parseColor("#8adafc"), label(tabs, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#cccccc"), label(tabs, 0).getCurrentTextColor());
        tabs.setCurrentTabByTag("5");
        assertTrue(card.getCurrentActivity() instanceof LookInsurance);
        tabs.setCurrentTabByTag("6");
        assertTrue(card.getCurrentActivity() instanceof LookImageActivity);
        assertEquals(Color.parseColor("#8adafc"), label(tabs, 3).getCurrentTextColor());

        // Back closes the card with RESULT_OK, so the list reloads
        card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(card.isFinishing());
        // Shadow.extract gives the same ShadowActivity as shadowOf, to read the result code set on
        // finishing.
        assertEquals(Activity.RESULT_OK, ((ShadowActivity) Shadow.extract(card)).getResultCode());
    }
}

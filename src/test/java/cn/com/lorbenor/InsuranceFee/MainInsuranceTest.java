/*
 * Checks MainInsurance, an older product browser with the same search and licence flow as
 * MainInsurance1 but its own fields, a loader thread and downloadButton. It opens with a user
 * logged in and the fee file installed, waits for the loader to end and idles the looper, then
 * filters by company and by name. It shows the purchase prompt, grants power 7, and checks that
 * InsuranceContent is started with the product's id0. The last part checks the two-step Back
 * handling.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.FeeDb;
import net.dalveria.bxmm.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainInsuranceTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void theOlderBrowserFindsProductsAndOpensTheirRatesWithTheLicence() throws Exception {
        // nothing in the app opens this screen: it is started as its host would, by an Intent
        Accounts.reset();
        // Reset because progress is static and shared across tests.
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        String uid = Accounts.register(backend, "13800001104", "旧版", "secret12");
        Accounts.logIn(app, "13800001104", "secret12");
        FeeDb.install();
        final MainInsurance act = Robolectric.buildActivity(MainInsurance.class).setup().get();
        Waits.until("the version check", new Waits.Condition() {
            public boolean met() {
                // The version check runs on the loader thread; the screen is only examined once
                // that thread has ended.
                return !act.loader.isAlive();
            }
        });
        // what the check posted before it ended
        shadowOf(Looper.getMainLooper()).idle();
        // With the installed file present, no download is offered.
        assertEquals(View.GONE, act.downloadButton.getVisibility());

        // 中国平安 from the company grid, then 鑫 by name
        ((GridView) act.findViewById(R.id.grid2)).performItemClick(null, 0, 0);
        // Company position 0 gives the two products of 中国平安.
        assertEquals(2, act.results.size());
        ((EditText) act.findViewById(R.id.etFindtext)).setText("鑫");
        act.findViewById(R.id.btnFind).performClick();
        // Here the name search keeps the company filter, so "鑫" leaves one product;
        // MainInsurance1Test resets the company first and gets two.
        assertEquals(1, act.results.size());
        GridView products = (GridView) act.findViewById(R.id.gvData);
        // Position 0 is the only result.
        products.performItemClick(null, 0, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要购买【费率通】才能使用此功能！", String.valueOf(shadowOf(prompt).getMessage()));

        backend.server.store.setPower(uid, 7, "2099/12/31");
        // Logs in again so the stored power takes effect.
        Accounts.logIn(app, "13800001104", "secret12");
        products.performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(InsuranceContent.class.getName(), detail.getComponent().getClassName());
        // The product opened has id0 4, the same one MainInsurance1Test opens.
        assertEquals(4L, detail.getLongExtra("id0", 0));

        // Back returns from the results to the introduction, then asks before leaving
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly with one down event; the first Back leaves the results for
        // the introduction.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, act.findViewById(R.id.llContent).getVisibility());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // A second Back shows this toast instead of leaving.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}

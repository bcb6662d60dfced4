/*
 * Exercises MainInsurance1, the product browser. Its worker thread first runs a version check;
 * products are then filtered from the local fee file by the category and company picture grids,
 * which are mirrored into the spIPTM and spICC spinners, and by a name search. A product opens
 * InsuranceContent only once the backend has granted the account power 7 and the user has logged
 * in again; before that, a purchase prompt appears. The activity's results list is read directly,
 * with each entry cast to InsuranceProduct. A second test deletes the fee file to check the
 * download toast, the empty company search and the button that starts downfilerr.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import cn.com.dalveria.dao.InsuranceProduct;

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
public class MainInsurance1Test {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Waits until the worker thread has ended, then idles the main looper for what it posted;
     * without both steps the assertions could run before the check has shown or hidden the
     * download button.
     */
    private static MainInsurance1 open() throws Exception {
        final MainInsurance1 act = Robolectric.buildActivity(MainInsurance1.class).setup().get();
        Waits.until("the version check", new Waits.Condition() {
            public boolean met() {
                return !act.worker.isAlive();
            }
        });
        // what the check posted before it ended
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * Joins the ipcSn of each result with ';' so that order and count are compared in one string,
     * for example "平安福;平安鑫利;"; no results give "".
     */
    private static String found(MainInsurance1 act) {
        StringBuilder names = new StringBuilder();
        for (Object o : act.results) {
            names.append(((InsuranceProduct) o).ipcSn).append(';');
        }
        return names.toString();
    }

    /**
     * The search runs at once, since callers assert right after the click without idling.
     */
    private static void find(MainInsurance1 act, String text) {
        ((EditText) act.findViewById(R.id.etFindtext)).setText(text);
        act.findViewById(R.id.btnFind).performClick();
    }

    @Test
    public void productsAreFoundByCategoryCompanyAndNameAndOpenWithTheLicence() throws Exception {
        Accounts.reset();
        // progress is a static field, so it is reset here to keep a value left by another test
        // from carrying over.
        DownFileService.progress = 0;
        Application app = RuntimeEnvironment.getApplication();
        // The returned uid is used later to grant this account its power on the backend.
        String uid = Accounts.register(backend, "13800001101", "费率", "secret12");
        Accounts.logIn(app, "13800001101", "secret12");
        // The fee file is installed before the screen opens, so the version check finds it.
        FeeDb.install();

        // the downloaded file has the server's version: no download offered
        MainInsurance1 act = open();
        assertEquals(View.GONE, act.findViewById(R.id.downFee).getVisibility());
        // The check shows no toast at all when the file is present.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // An empty search keeps the introduction (llContent) and hides the product grid.
        find(act, "");
        assertEquals(View.VISIBLE, act.findViewById(R.id.llContent).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.gvData).getVisibility());

        // a category (保障), then a company (中国平安) from the picture grids
        GridView categories = (GridView) act.findViewById(R.id.grid1);
        // The view is null and the position and id are both 3; that grid position selects 保障.
        categories.performItemClick(null, 3, 3);
        assertEquals("保障", ((Spinner) act.findViewById(R.id.spIPTM)).getSelectedItem());
        assertEquals("平安福;", found(act));
        // Category position 0 is picked before the company, after which both products of 中国平安 are
        // listed, so the list is no longer narrowed to 保障.
        categories.performItemClick(null, 0, 0);
        ((GridView) act.findViewById(R.id.grid2)).performItemClick(null, 0, 0);
        assertEquals("中国平安", ((Spinner) act.findViewById(R.id.spICC)).getSelectedItem());
        assertEquals("平安福;平安鑫利;", found(act));
        assertEquals(View.VISIBLE, act.findViewById(R.id.gvData).getVisibility());
        GridView products = (GridView) act.findViewById(R.id.gvData);
        assertEquals(2, products.getAdapter().getCount());
        // Renders the second product's grid cell to check the company and product type it shows.
        View cell = products.getAdapter().getView(1, null, products);
        assertEquals("中国平安", ((TextView) cell.findViewById(R.id.tvICC)).getText().toString());
        assertEquals("定期两全", ((TextView) cell.findViewById(R.id.tvIPP)).getText().toString());

        // by name, across companies; a name nobody sells shows the empty notice
        ((Spinner) act.findViewById(R.id.spICC)).setSelection(0);
        find(act, "鑫");
        assertEquals("国寿鑫享;平安鑫利;", found(act));
        find(act, "无此产品");
        assertEquals("", found(act));
        // With no match, the tsviewue notice is shown.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tsviewue).getVisibility());

        // a product needs 费率通: the purchase prompt for a new user
        find(act, "鑫");
        // Position 1 of the "鑫" results is 平安鑫利.
        products.performItemClick(null, 1, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要购买【费率通】才能使用此功能！", String.valueOf(shadowOf(prompt).getMessage()));
        // Without the power, no activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // with the licence it opens the product's rates
        backend.server.store.setPower(uid, 7, "2099/12/31");
        // Logs in again so the app picks up the power just stored on the backend.
        Accounts.logIn(app, "13800001101", "secret12");
        products.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(InsuranceContent.class.getName(), detail.getComponent().getClassName());
        assertEquals("平安鑫利", detail.getStringExtra("name"));
        // The product's id0, 4, is carried to the detail screen.
        assertEquals(4L, detail.getLongExtra("id0", 0));
    }

    @Test
    public void withoutTheFeeFileTheDownloadIsOffered() throws Exception {
        Accounts.reset();
        DownFileService.progress = 0;
        File bxmm = FeeDb.install();
        // The fee database is removed after installing, so only this file is missing.
        new File(bxmm, "Db/feeDb.db").delete();

        MainInsurance1 act = open();
        assertEquals("费率文件不存在 请下载", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, act.findViewById(R.id.downFee).getVisibility());
        ((GridView) act.findViewById(R.id.grid2)).performItemClick(null, 1, 1);
        assertEquals("文件不存在，请您下载", ShadowToast.getTextOfLatestToast());
        assertEquals(0, act.results.size());

        act.findViewById(R.id.downFee).performClick();
        // The download button starts downfilerr.
        assertEquals(downfilerr.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}

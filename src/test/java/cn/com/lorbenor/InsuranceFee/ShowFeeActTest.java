/*
 * Drives ShowFeeAct, which shows the rate table named by the tableName extra under the given
 * title, starting from the base amount in the fee extra. The first product is priced on that
 * amount. The second, opened with a fee of 0.0, is sold by copies and takes its one-copy amount
 * from its amount table instead. Fees show as whole numbers until copies are edited, then as
 * doubles.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.FeeDb;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ShowFeeActTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private static ShowFeeAct open(String title, String table, String fee) {
        // All three extras are strings, including the fee, which holds the base amount.
        Intent intent = new Intent().putExtra("title", title).putExtra("tableName", table).putExtra("fee", fee);
        ShowFeeAct act = Robolectric.buildActivity(ShowFeeAct.class, intent).setup().get();
        // Lets work posted during creation finish before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static String text(ShowFeeAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void aProductsRateTableIsShownByItsChoicesAndMultipliedByTheCopies() throws Exception {
        // nothing in the app opens this screen: it is started as its host would, by an Intent
        FeeDb.install();
        // Opens the PAF table with a base amount of 100000.0.
        ShowFeeAct act = open("平安福", "PAF", "100000.0");
        assertEquals("平安福", text(act, R.id.textView1));
        assertEquals("100000.0", text(act, R.id.baoeTextView));
        assertEquals("3726", text(act, R.id.feeTextView));
        ((Spinner) act.findViewById(R.id.tp_spinner1)).setSelection(1);
        // Runs the selection callback so the fee is recomputed: index 1 on the first spinner turns
        // 3726 into 3240.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3240", text(act, R.id.feeTextView));
        ((TextView) act.findViewById(R.id.copiesNum)).setText("2");
        assertEquals("200000.0", text(act, R.id.baoeTextView));
        // 2 copies give 200000.0 and 3240 × 2 = 6480.0.
        assertEquals("6480.0", text(act, R.id.feeTextView));

        // sold by copies: the amount of one copy comes from the product's amount table
        act = open("国寿鑫享", "GSXX", "0.0");
        assertEquals(View.GONE, act.findViewById(R.id.tp_spinner1).getVisibility());
        // The one-copy amount 1200.0 is shown even though the fee extra was 0.0.
        assertEquals("1200.0", text(act, R.id.baoeTextView));
        assertEquals("1870", text(act, R.id.feeTextView));

        act.findViewById(R.id.backbtn).performClick();
        // The back button finishes the screen.
        assertTrue(act.isFinishing());
    }
}

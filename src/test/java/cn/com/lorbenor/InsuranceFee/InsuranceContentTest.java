/*
 * Covers InsuranceContent, the product-rate screen that MainInsurance1 opens with a product's name
 * and id0, against the FeeDb tables. One test walks a product priced on an amount through its sex,
 * age, period and item spinners, the copies multiplier and a missing rate. The other covers a
 * product sold by copies, whose sex spinner is hidden and whose one-copy amount comes from an
 * amount table. Each spinner change is followed by idling the main looper, so the fee is read
 * after the listener has recomputed it.
 */
package cn.com.lorbenor.InsuranceFee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class InsuranceContentTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /** Opened as MainInsurance1 opens a product of its results. */
    private static InsuranceContent open(String name, long id) {
        // These are the same two extras MainInsurance1Test sees on the Intent it starts, so the
        // screen is opened as in the app.
        Intent intent = new Intent().putExtra("name", name).putExtra("id0", id);
        InsuranceContent act = Robolectric.buildActivity(InsuranceContent.class, intent).setup().get();
        // Lets work posted during creation finish before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static String text(InsuranceContent act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void select(InsuranceContent act, int spinner, int position) {
        ((Spinner) act.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRateIsLookedUpBySexAgePeriodAndItemAndMultipliedByTheCopies() throws Exception {
        FeeDb.install();
        InsuranceContent act = open("平安福", 1L);
        assertEquals("平安福", text(act, R.id.titleView));
        assertEquals("平安福终身寿险", text(act, R.id.t1));
        assertEquals("2015-03-01 00:00:00", text(act, R.id.t2));
        assertEquals("平安保险", text(act, R.id.t5));
        // The amount shows as a double, while the fee below shows no decimal part until copies are
        // edited.
        assertEquals("100000.0", text(act, R.id.baoeTextView));
        // The lin3 row is hidden for this product.
        assertEquals(View.GONE, act.findViewById(R.id.lin3).getVisibility());
        // 男, 20, 10 years, 年交
        assertEquals("3726", text(act, R.id.feeTextView));

        select(act, R.id.tp_spinner1, 1);
        select(act, R.id.tp_spinner2, 1);
        select(act, R.id.tp_spinner4, 1);
        assertEquals("2250", text(act, R.id.feeTextView));
        select(act, R.id.tp_spinner5, 1);
        // Index 1 on the fifth spinner turns 2250 into 202.5.
        assertEquals("202.5", text(act, R.id.feeTextView));
        ((TextView) act.findViewById(R.id.copiesNum)).setText("3");
        assertEquals("300000.0", text(act, R.id.baoeTextView));
        // With 3 copies the amount becomes 300000.0 and the fee 202.5 × 3 = 607.5, now formatted
        // as a double.
        assertEquals("607.5", text(act, R.id.feeTextView));

        // a choice the table has no rate for: the notice, and no copies
        select(act, R.id.tp_spinner1, 0);
        select(act, R.id.tp_spinner2, 2);
        // The missing-rate notice replaces the fee text.
        assertEquals("没有这样的费率", text(act, R.id.feeTextView));
        assertFalse(act.findViewById(R.id.copiesNum).isEnabled());

        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void aProductSoldByCopiesTakesTheAmountOfOneCopyFromItsAmountTable() throws Exception {
        FeeDb.install();
        InsuranceContent act = open("国寿鑫享", 2L);
        // A product sold by copies hides the sex spinner.
        assertEquals(View.GONE, act.findViewById(R.id.tp_spinner1).getVisibility());
        // 30, 55岁领取, 10 years: one copy 1200.0 for 1870.0
        assertEquals("1200.0", text(act, R.id.baoeTextView));
        assertEquals("1870", text(act, R.id.feeTextView));
        select(act, R.id.tp_spinner3, 1);
        // Index 1 on the third spinner changes the one-copy fee from 1870 to 1700.
        assertEquals("1700", text(act, R.id.feeTextView));
        ((TextView) act.findViewById(R.id.copiesNum)).setText("2");
        // Copies multiply the current fee, not the first one: 1200.0 × 2 = 2400.0 and 1700 × 2 =
        // 3400.0.
        assertEquals("2400.0", text(act, R.id.baoeTextView));
        assertEquals("3400.0", text(act, R.id.feeTextView));
    }
}

/*
 * Drives the CalculateFee screen under Robolectric against the fee tables FeeDb installs, checking
 * the rate looked up for the chosen spinner options and how the copies field scales both the
 * amount and the fee. The activity is built from an Intent carrying the product id, name and base
 * amount. After each spinner change the main looper is idled so the selection callback has run
 * before the fee text is read.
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
public class CalculateFeeTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Reads a TextView's current text as a String, so the assertions compare plain strings.
     */
    private static String text(CalculateFee act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void select(CalculateFee act, int spinner, int position) {
        ((Spinner) act.findViewById(spinner)).setSelection(position);
        // setSelection alone does not run the selection listener here; idling the main looper lets
        // the posted callback recompute the fee before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeeOfTheChosenOptionsComesFromTheFeeTablesAndIsMultipliedByTheCopies() throws Exception {
        // nothing in the app opens this screen: it is started as its host would, by an Intent
        FeeDb.install();
        // The base amount travels as the string "100000", not as a number.
        Intent intent = new Intent().putExtra("id0", 1L).putExtra("name", "平安福").putExtra("baoe", "100000");
        CalculateFee act = Robolectric.buildActivity(CalculateFee.class, intent).setup().get();
        // Runs what the activity posted while it was being created, so the first fee is already
        // computed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("平安福费率", text(act, R.id.titleView));
        assertEquals("缴费年限", text(act, R.id.tp_text3));
        // The lin4 row is hidden for this product.
        assertEquals(View.GONE, act.findViewById(R.id.lin4).getVisibility());
        // 男, 20岁, 10年
        assertEquals("3726.0", text(act, R.id.feeTextView));

        select(act, R.id.tp_spinner1, 1);
        select(act, R.id.tp_spinner2, 1);
        select(act, R.id.tp_spinner3, 1);
        // Index 1 on all three spinners leads the table to a rate of 2250.0.
        assertEquals("2250.0", text(act, R.id.feeTextView));
        ((TextView) act.findViewById(R.id.copiesNum)).setText("2");
        // The copies edit takes effect without idling: 2 copies turn 100000 into 200000.0 and
        // 2250.0 into 4500.0.
        assertEquals("200000.0", text(act, R.id.baoeTextView));
        assertEquals("4500.0", text(act, R.id.feeTextView));

        // a rate the table marks as missing
        select(act, R.id.tp_spinner1, 0);
        // Sex back to index 0 with index 2 on the second spinner is a combination the table has no
        // rate for.
        select(act, R.id.tp_spinner2, 2);
        assertEquals("此种费率不存在", text(act, R.id.feeTextView));
        // Copies cannot be changed while no rate is shown.
        assertFalse(act.findViewById(R.id.copiesNum).isEnabled());

        act.findViewById(R.id.backbtn).performClick();
        assertTrue(act.isFinishing());
    }
}

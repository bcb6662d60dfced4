/*
 * Drives KeyboardAct's dial pad by clicking key views by id and reading the number back from the
 * distextview EditText. The tests cover typing, single delete, the 15-digit cap, clearing by long
 * press, and the refusal of a too-short number. They also cover the call key, which starts
 * MakingACallAct with the number in callTel and finishes the pad, and the SMS key, which starts an
 * ACTION_SENDTO intent and leaves the pad open.
 */
package net.velmeto.Workphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class KeyboardActTest {

    /**
     * Ids are clicked left to right, so the argument order is the order in which digits are typed.
     */
    private static void press(KeyboardAct pad, int... keys) {
        for (int key : keys) {
            pad.findViewById(key).performClick();
        }
    }

    private static String shown(KeyboardAct pad) {
        return ((EditText) pad.findViewById(R.id.distextview)).getText().toString();
    }

    @Test
    public void digitsMakeTheNumberAndCallOpensTheCallScreenWithIt() {
        // CustomerMainAct's 拨号 button opens the pad with no extras
        KeyboardAct pad = Robolectric.buildActivity(KeyboardAct.class, new Intent()).setup().get();
        press(pad, R.id.number01, R.id.number03, R.id.number09, R.id.number00, R.id.number00);
        assertEquals("13900", shown(pad));
        // One delete removes only the last digit: 13900 becomes 1390.
        press(pad, R.id.delnumber);
        assertEquals("1390", shown(pad));
        // Appending 0258674 to 1390 gives the eleven digits 13900258674 that the call key passes
        // on.
        press(pad, R.id.number00, R.id.number02, R.id.number05, R.id.number08, R.id.number06, R.id.number07,
                R.id.number04);
        assertEquals("13900258674", shown(pad));

        // The call key both starts the call screen with the number in the callTel extra and
        // finishes the pad.
        press(pad, R.id.callnumber);
        Intent call = shadowOf(pad).getNextStartedActivity();
        assertEquals(MakingACallAct.class.getName(), call.getComponent().getClassName());
        assertEquals("13900258674", call.getStringExtra("callTel"));
        assertTrue(pad.isFinishing());
    }

    @Test
    public void shortNumbersAreRefusedClearEmptiesAndSmsOpensTheMessenger() {
        KeyboardAct pad = Robolectric.buildActivity(KeyboardAct.class, new Intent()).setup().get();
        // A single digit is refused by both the call key and the SMS key, each with its own toast,
        // and neither starts an activity.
        press(pad, R.id.number08);
        press(pad, R.id.callnumber);
        assertEquals("输入号码有问题", ShadowToast.getTextOfLatestToast());
        press(pad, R.id.mes);
        assertEquals("输入正确电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pad).getNextStartedActivity());

        // at most 15 digits are kept
        for (int i = 0; i < 20; i++) {
            press(pad, R.id.number01);
        }
        assertEquals(15, shown(pad).length());
        // a long press on delete clears the number
        pad.findViewById(R.id.delnumber).performLongClick();
        assertEquals("", shown(pad));
        // Delete on an empty number leaves it empty without error.
        press(pad, R.id.delnumber);
        assertEquals("", shown(pad));

        // The digits 9, 5, 5, 8, 8 become the smsto: data of the SENDTO intent, so this five-digit
        // number passes the length check that refused one digit.
        press(pad, R.id.number09, R.id.number05, R.id.number05, R.id.number08, R.id.number08);
        press(pad, R.id.mes);
        Intent sms = shadowOf(pad).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:95588", sms.getDataString());
        // Unlike the call key, the SMS key leaves the pad open.
        assertFalse(pad.isFinishing());

        press(pad, R.id.backbtn);
        assertTrue(pad.isFinishing());
    }
}

/*
 * Opens PopActivity with a caller's number in the tel extra and checks both buttons. Enter
 * finishes the prompt and starts AddCusActivity with isNewCus 1; replaying that intent shows the
 * number in the form's tel field. Cancel finishes the prompt without starting anything. The user
 * database is switched to a test account first, so the form has a store to work with.
 */
package com.velmeto.UIUeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.AddCusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class PopActivityTest {

    /**
     * Package-visible helper building the prompt as an incoming number would, through an intent
     * carrying tel.
     */
    static PopActivity open(String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class);
        intent.putExtra("tel", tel);
        return Robolectric.buildActivity(PopActivity.class, intent).setup().get();
    }

    @Test
    public void theCallersNumberBecomesANewCustomerOrThePromptCloses() {
        Accounts.reset();
        UserDb.use("13800000804");
        PopActivity pop = open("13912345678");
        pop.findViewById(R.id.enterbtn).performClick();
        assertTrue(pop.isFinishing());
        Intent add = shadowOf(pop).getNextStartedActivity();
        assertEquals(AddCusActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("isNewCus", 0));
        // The started intent is replayed into a real AddCusActivity to prove the number reaches
        // the form's tel field.
        AddCusActivity form = Robolectric.buildActivity(AddCusActivity.class, add).setup().get();
        assertEquals("13912345678", ((EditText) form.findViewById(R.id.etTel0)).getText().toString());

        PopActivity other = open("13912345679");
        other.findViewById(R.id.cancebtn).performClick();
        assertTrue(other.isFinishing());
        // Null means the cancel path started no activity at all.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}

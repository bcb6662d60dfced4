/*
 * Checks the call outcome picker. It starts on its first kind with that kind's reasons listed and
 * its button highlighted, and switches both the list and the highlight when another kind is
 * chosen. Tapping a reason finishes with RESULT_OK and hands back the kind and reason codes as
 * strings.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class VisitPoPViewTest {

    /**
     * The cast fails the test if a button's background is not a plain colour.
     */
    static int color(VisitPoPView act, int id) {
        return ((ColorDrawable) act.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void theCallsOutcomeIsPickedByKindAndReasonAndHandedBack() {
        VisitPoPView act = Robolectric.buildActivity(VisitPoPView.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.listview11);
        // 未接 first: its reasons listed, its button lit
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("没人接", list.getAdapter().getItem(0).toString());
        assertEquals(0xFFCCFFCC, color(act, R.id.btn1));

        act.findViewById(R.id.btn4).performClick();
        // The list is looked up again so that the assertions read whatever list is shown after the
        // switch.
        list = (ListView) act.findViewById(R.id.listview11);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("邀约成功", list.getAdapter().getItem(0).toString());
        assertEquals(0xFFFFFFFF, color(act, R.id.btn1));
        assertEquals(0xFFCCFFCC, color(act, R.id.btn4));

        shadowOf(list).performItemClick(2);
        // Tapping row 2 of kind 4 is traced through to the codes "4" and "4003" below.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("4", result.getStringExtra("navigation"));
        assertEquals("4003", result.getStringExtra("nid"));

        // 未接 hands back 21 as its kind
        VisitPoPView missed = Robolectric.buildActivity(VisitPoPView.class).setup().get();
        // Choosing another kind and then returning to the first checks that switching back
        // restores its list; row 1 there yields kind "21" and reason "2111".
        missed.findViewById(R.id.btn7).performClick();
        missed.findViewById(R.id.btn1).performClick();
        shadowOf((ListView) missed.findViewById(R.id.listview11)).performItemClick(1);
        assertEquals("21", shadowOf(missed).getResultIntent().getStringExtra("navigation"));
        assertEquals("2111", shadowOf(missed).getResultIntent().getStringExtra("nid"));
    }
}

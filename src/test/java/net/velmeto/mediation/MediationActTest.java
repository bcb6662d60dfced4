/*
 * Checks MediationAct's dispatch. Built from a notification-style intent and run through create()
 * only, it must already be finishing and have started one screen chosen by tableTag. Tags 1 to 4
 * go to the visit, calendar, birthday and policy screens, passing on the id, the tag or the
 * customer id. Tag 9 starts nothing.
 */
package net.velmeto.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MediationActTest {

    /** Opens it as a reminder notification does and returns the screen it hands on to. */
    private static Intent remind(long id, long customer, int tableTag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediationAct.class);
        intent.putExtra("id0", id);
        intent.putExtra("cus_id0", customer);
        intent.putExtra("tableTag", tableTag);
        // Only create() runs, so the forwarding and the finish happen in onCreate.
        MediationAct act = Robolectric.buildActivity(MediationAct.class, intent).create().get();
        assertTrue(act.isFinishing());
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void eachKindOfReminderOpensItsOwnScreen() {
        Intent visit = remind(7, 3, 1);
        assertEquals("net.velmeto.pushView.VisitActivity", visit.getComponent().getClassName());
        assertEquals(7L, visit.getLongExtra("id", 0));

        Intent schedule = remind(8, 0, 2);
        assertEquals("net.velmeto.pushView.WKCalendarAct", schedule.getComponent().getClassName());
        assertEquals(8L, schedule.getLongExtra("id", 0));

        Intent birthday = remind(0, 0, 3);
        assertEquals("net.velmeto.pushView.BirthdayAct", birthday.getComponent().getClassName());
        assertEquals(3, birthday.getIntExtra("tableTag", 0));

        Intent renewal = remind(0, 5, 4);
        assertEquals("net.velmeto.pushView.InsureAct", renewal.getComponent().getClassName());
        assertEquals(5L, renewal.getLongExtra("cusId", 0));

        // Still finishing, but no screen was started, so getNextStartedActivity gives null.
        assertNull(remind(1, 1, 9));
    }
}

/*
 * Drives the intro activity end to end under Robolectric. The test builds the activity and checks
 * that its pager has five pages and starts at page zero. It then waits for the activity to turn a
 * page by itself, jumps to the last page, and checks two things: the indicator images are hidden,
 * and the page's button starts the tab host and finishes the intro.
 */
package com.velmeto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class IntroduceUebTest {

    @Test
    public void pagesTurnByThemselvesAndTheLastOneOpensTheTabs() throws Exception {
        // Run before the activity is built, as in every test of these files, so each test starts
        // from the same account state.
        Accounts.reset();
        ActivityController<IntroduceUeb> controller = Robolectric.buildActivity(IntroduceUeb.class).setup();
        final IntroduceUeb intro = controller.get();
        final ViewPager pager = (ViewPager) intro.findViewById(R.id.myPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // the timer turns the pages every two seconds
        Waits.until("the second page", new Waits.Condition() {
            public boolean met() {
                return pager.getCurrentItem() == 1;
            }
        });

        // the user swipes to the last page: the dots go, its button opens the tabs
        pager.setCurrentItem(4);
        // Only the first and fifth indicator images are checked, and they must be INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.img1).getVisibility());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.img5).getVisibility());
        // The button is looked up through the pager, so it must belong to a page view the pager
        // currently holds.
        pager.findViewById(R.id.button1).performClick();
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true once finish() has run, so the intro leaves itself after starting
        // the tabs.
        assertTrue(intro.isFinishing());
        controller.destroy();
    }
}

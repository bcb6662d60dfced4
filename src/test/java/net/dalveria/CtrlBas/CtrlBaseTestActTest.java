/*
 * A Robolectric test starts the group-list test activity directly and checks that tapping an entry
 * shows a toast naming its id.
 */
package net.dalveria.CtrlBas;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.GroupLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CtrlBaseTestActTest {

    @Test
    public void aTappedItemIsToldByItsId() throws Exception {
        // a test screen nothing in the app opens: started by an Intent
        CtrlBaseTestAct screen = Robolectric.buildActivity(CtrlBaseTestAct.class, new Intent()).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The list is taken as the last child of the content frame.
        CtrlGroupList list = (CtrlGroupList) content.getChildAt(content.getChildCount() - 1);

        assertEquals("1阿斯蒂芬", GroupLists.label(list, 2254));
        GroupLists.tap(list, 2254);
        assertEquals("点击了2254", ShadowToast.getTextOfLatestToast());
        GroupLists.tap(list, 7234);
        assertEquals("点击了7234", ShadowToast.getTextOfLatestToast());
        GroupLists.tap(list, 112);
        assertEquals("点击了112", ShadowToast.getTextOfLatestToast());
        // Three taps gave exactly three toasts; reading the label showed none.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}

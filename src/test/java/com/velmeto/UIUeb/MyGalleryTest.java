/*
 * Feeds synthetic MotionEvents to the onInterceptTouchEvent of MyGallery and MyGalleryCal and
 * checks which drags each gallery claims. MyGallery leaves vertical drags alone and takes a
 * leftward drag, recording the claim in a static intercepted flag until the finger lifts; with
 * com.polites.android.h.a set false it refuses that same leftward drag and takes a rightward one.
 * MyGalleryCal turns vertical drags into page changes on the static ViewFlipperAdapter.flipper and
 * sideways drags into its own scroll, tracking touching and swiped in static fields. Because these
 * flags are static and global, each test restores what it changed.
 */
package com.velmeto.UIUeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.velmeto.Views.ViewFlipperAdapter;

import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MyGalleryTest {

    /** The view on a screen (a Gallery reads touches once attached to a window). */
    private static <T extends View> T shown(T view) {
        // A plain Activity hosts the view; setup brings it to resumed so the view is attached
        // before any event arrives.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        return view;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the galleries.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void aSidewaysDragPagesTheGalleryOnlyWhereThePictureEnds() {
        MyGallery gallery = shown(new MyGallery(RuntimeEnvironment.getApplication()));
        // This down at (200,200) is the start point that every later move is measured from.
        assertFalse(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200)));
        // up and down drags stay with the picture
        assertFalse(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 190, 300)));
        // a left drag is the gallery's while the picture is at its edge
        assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 210)));
        // The claim lives in a static field, so it outlives this gallery instance until an up
        // clears it.
        assertTrue(MyGallery.intercepted);
        gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 100, 210));
        assertFalse(MyGallery.intercepted);
        // h.a is static and global, so it is changed inside try and restored in finally, keeping
        // later tests unaffected.
        com.polites.android.h.a = false;
        try {
            gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
            // With h.a false, the same leftward move from x 200 to 100 is refused, while a
            // rightward move to 300 is taken.
            assertFalse(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 210)));
            assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 210)));
        } finally {
            com.polites.android.h.a = true;
        }
    }

    @Test
    public void theCalendarGalleryFlipsItsPagesOnUpAndDownDrags() {
        Application app = RuntimeEnvironment.getApplication();
        ViewFlipper flipper = new ViewFlipper(app);
        flipper.addView(new View(app));
        flipper.addView(new View(app));
        // MyGalleryCal pages the static flipper, so a two-child one is installed first and cleared
        // at the end.
        ViewFlipperAdapter.flipper = flipper;
        MyGalleryCal gallery = shown(new MyGalleryCal(app));

        gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 300));
        assertTrue(MyGalleryCal.touching);
        // An upward drag of 150 px with only 5 px sideways shows the next child (0 to 1); the
        // downward move to y 450 then goes back to child 0.
        assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 205, 150)));
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 205, 450)));
        assertEquals(0, flipper.getDisplayedChild());
        // sideways drags scroll the gallery itself
        assertTrue(gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 310)));
        assertTrue(MyGalleryCal.swiped);
        // Lifting the finger clears both static flags for the next gesture.
        gallery.onInterceptTouchEvent(touch(MotionEvent.ACTION_UP, 50, 310));
        assertFalse(MyGalleryCal.touching);
        assertFalse(MyGalleryCal.swiped);
        ViewFlipperAdapter.flipper = null;
    }
}

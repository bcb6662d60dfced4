/*
 * Checks ElementView and DrawElement directly. Laying out the view sizes its root panel, and a
 * vertical offset moves the panel and anything placed on it. Backgrounds draw as a colour
 * rectangle or a stretched picture. Touches reach the panel while the view itself keeps the
 * gesture and marks a click on release. Drawing goes to a real Canvas whose Robolectric shadow
 * records each rectangle, so positions are read back from that history.
 */
package net.dalveria.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The drawing library's calls that no screen makes: sizes, offsets, backgrounds and touches. */
@RunWith(AppTestRunner.class)
public class ElementViewTest {

    @Test
    public void thePanelFollowsTheViewAndItsChildrenDrawRelativeToIt() {
        Context context = RuntimeEnvironment.getApplication();
        ElementView view = new ElementView(context);
        assertSame(context, view.getContext0());
        // A 200 by 100 frame; the root panel takes the view's height of 100.
        view.layout(0, 0, 200, 100);
        assertEquals(new Rect(0, 0, 200, 100), view.getRect());
        assertEquals(100, view.get_Height());
        assertEquals(new Point(0, 0), view.getPosInWnd());
        assertEquals(100, view.root.getHeight());
        // scrolled up by 30: the panel and what is placed on it move with it
        view.setOffset(-30);
        // An offset of -30 puts the panel's top at y -30 in window coordinates.
        assertEquals(new Point(0, -30), view.root.getPosInWnd());
        DrawElement child = new DrawElement(view, view.root);
        child.setLayout(10, 50, 20);
        child.setOffsetY(15);
        assertEquals(20, child.getHeight());

        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        view.draw(canvas);
        // With no background colour set, drawing fills no rectangle.
        assertEquals(0, drawn.getRectPaintHistoryCount());
        view.setBgColor(Color.GREEN);
        view.draw(canvas);
        ShadowCanvas.RectPaintHistoryEvent bg = drawn.getLastDrawnRect();
        // The green fill covers the 200 by 100 panel shifted up by 30, from (0, -30) to (200, 70).
        assertEquals(new Rect(0, -30, 200, 70), new Rect((int) bg.left, (int) bg.top, (int) bg.right, (int) bg.bottom));
        assertEquals(Color.GREEN, bg.paint.getColor());
        child.fillRect(canvas, Color.BLUE, 5, 2, 10, 4);
        ShadowCanvas.RectPaintHistoryEvent box = drawn.getLastDrawnRect();
        // top = -30 (panel) + 15 (child offset) + 2 = -13, bottom = -13 + 4 = -9, left 5, right 5
        // + 10 = 15.
        assertEquals(new Rect(5, -13, 15, -9), new Rect((int) box.left, (int) box.top, (int) box.right, (int) box.bottom));

        // a picture background replaces the colour and is stretched over the panel
        drawn.resetCanvasHistory();
        // A picture replaces the colour fill: no rectangle is recorded, only a non-empty drawing
        // description.
        view.setBgBitmapID(R.drawable.newbg);
        view.draw(canvas);
        assertEquals(0, drawn.getRectPaintHistoryCount());
        assertTrue(drawn.getDescription(), drawn.getDescription().length() > 0);
    }

    @Test
    public void touchesGoToThePanelAndTheViewKeepsTheGesture() {
        ElementView view = new ElementView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
        // The panel does not claim the down event, yet the view returns true and so keeps
        // receiving the gesture.
        assertFalse(view.root.handleTouch(down));
        assertTrue(view.onTouchEvent(down));
        assertFalse(view.clicked);
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0)));
        // clicked becomes true only when the up event arrives, here at the same point as the down.
        assertTrue(view.clicked);
    }
}

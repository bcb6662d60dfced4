/*
 * Checks the full-screen picture viewer. Opened from the attachment list by index, it fits the
 * picture into the view without enlarging it and centres it. Two fingers zoom it up to four times
 * the fitted scale, one finger pans it without letting the left edge move inside the view, and its
 * button closes it. Opened by path with index -1, it shows the file and recycles the bitmap on
 * destroy. Gallery.picture makes pictures 400 pixels wide, and touches are built by hand as
 * multi-pointer MotionEvents and fed straight to onTouchEvent.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class LookImageDetailTest {

    File sd;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000803");
        sd = new File(SdCard.insert(), "bxmm");
    }

    /**
     * Copies the 9 values of the image matrix, read by Matrix.MSCALE_X, MTRANS_X and the like.
     */
    static float[] values(DragImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    /**
     * xy holds one x,y pair per pointer, so n is half its length; for example, touch(MOVE, 0, 100,
     * 1000, 100) gives pointer 0 at (0,100) and pointer 1 at (1000,100).
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Zero down and event times, no meta or button state, precision 1 and zero device, edge
        // flags, source and flags; only the action and the pointers matter here.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void anAttachmentOpensFullScreenAndTwoFingersZoomItWhileOneDragsIt() throws Exception {
        long customer = Customers.add("王五", "13900000005", 1, "", "ww", null);
        CustomerMainAct.selectedCustomerId = customer;
        Gallery.picture(sd + "/image/a1.jpg");
        UserDb.insert("CRM_Customer_AT", "ID0", 5, "pid", customer, "file_name", "a1.jpg", "file_path", sd + "/image/a1.jpg",
                "create_time", "2024-03-01 10:00:00");
        LookImageActivity list = LookImageActivityTest.open();
        shadowOf((ListView) list.findViewById(R.id.imageistview)).performItemClick(0);
        // The viewer is built from the intent the list started, so it receives the row's index.
        LookImageDetail detail = Robolectric.buildActivity(LookImageDetail.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        DragImageView image = detail.imageView;
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        int w = image.getDrawable().getIntrinsicWidth();
        int h = image.getDrawable().getIntrinsicHeight();
        assertEquals(400, w);
        // fitted into the view (never enlarged) and centred
        float fit = Math.min(1f, Math.min((float) image.getWidth() / w, (float) image.getHeight() / h));
        float[] fitted = values(image);
        assertEquals(fit, fitted[Matrix.MSCALE_X], 0.001f);
        // Centring puts the left edge at (viewWidth - w*fit)/2.
        assertEquals((image.getWidth() - w * fit) / 2f, fitted[Matrix.MTRANS_X], 0.5f);

        // two fingers spread far apart: the picture grows to at most 4 times its fitted size
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 is shifted into the action bits. The fingers start 20 pixels apart, and
        // the move spreads them to 1000, a factor of 50 that is held to 4.
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100, 1000, 100));
        image.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 1000, 100));
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 100));
        float[] zoomed = values(image);
        assertEquals(fit * 4, zoomed[Matrix.MSCALE_X], 0.001f);

        // one finger drags it right; its left edge stops at the view's edge
        image.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 100));
        // A 10-pixel drag moves the picture right by 10, unless that would bring its left edge
        // past 0.
        assertEquals(Math.min(0f, zoomed[Matrix.MTRANS_X] + 10), values(image)[Matrix.MTRANS_X], 0.5f);
        image.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 100));
        // A drag of 1900 more pixels stops with the left edge at 0.
        assertEquals(0f, values(image)[Matrix.MTRANS_X], 0.5f);
        image.onTouchEvent(touch(MotionEvent.ACTION_UP, 2000, 100));

        ((Button) ((LinearLayout) image.getParent()).getChildAt(0)).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPictureGivenByItsPathOpensToo() throws Exception {
        // as the calendar's notes and attachments open a picture: index -1 and the file in "url"
        Gallery.picture(sd + "/image/note.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookImageDetail.class);
        intent.putExtra("index", -1);
        intent.putExtra("url", sd + "/image/note.jpg");
        ActivityController<LookImageDetail> viewer = Robolectric.buildActivity(LookImageDetail.class, intent).setup();
        Bitmap bitmap = ((BitmapDrawable) viewer.get().imageView.getDrawable()).getBitmap();
        assertEquals(400, bitmap.getWidth());
        // Destroying the viewer must recycle the bitmap it loaded.
        viewer.destroy();
        assertTrue(bitmap.isRecycled());
    }
}

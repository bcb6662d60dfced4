/*
 * Checks the picture viewer, which takes a file path in the "imageUrl" extra. A picture that
 * exists is scaled to the screen width and keeps its aspect ratio. A path with no file falls back
 * to the app icon.
 */
package net.velmeto.CusVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LookVistImageTest {

    static LookVistImage open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookVistImage.class);
        intent.putExtra("imageUrl", path);
        return Robolectric.buildActivity(LookVistImage.class, intent).setup().get();
    }

    @Test
    public void showsThePictureAsWideAsTheScreenOrTheAppIconWhenItIsGone() throws Exception {
        // The picture is written under the inserted storage root, at the path that is then passed
        // to the viewer.
        File sd = new File(SdCard.insert(), "bxmm");
        Gallery.picture(sd + "/image/v1.jpg");
        LookVistImage act = open(sd + "/image/v1.jpg");
        Bitmap shown = ((BitmapDrawable) act.imageView.getDrawable()).getBitmap();
        assertEquals(act.screenWidth, shown.getWidth());
        // the picture keeps its shape: 400x300 stays 4:3
        assertEquals(act.screenWidth * 3 / 4, shown.getHeight(), 1);
        // The button handler is called directly; null stands where the clicked view would be.
        act.back(null);
        assertTrue(act.isFinishing());

        LookVistImage missing = open(sd + "/image/none.jpg");
        // The drawables are different objects, so they are compared by intrinsic width.
        assertEquals(missing.getResources().getDrawable(net.dalveria.bxmm.R.drawable.ic_launcher).getIntrinsicWidth(),
                missing.imageView.getDrawable().getIntrinsicWidth());
    }
}

/*
 * Exercises the two picture sources that the image-note screen offers in a chooser dialog on
 * addImage. Item 0 starts the camera with a temp path under /bxmm/temp/, and item 1 starts an
 * album pick whose picture ends up as a non-empty file under /bxmm/image/. Each save closes the
 * screen and writes one type-1 SY_NoteRecord row holding the picture's path. Cancelling the album
 * closes the screen without adding a row. A simulated SD card is inserted before the test and
 * supplies the album file.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class ShorthandImgActTest {

    File sd;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000908");
        sd = SdCard.insert();
    }

    @Test
    public void aPhotoIsTakenAndSavedAsAnImageNote() throws Exception {
        ShorthandImgAct act = Robolectric.buildActivity(ShorthandImgAct.class).setup().get();
        act.findViewById(R.id.addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The message argument prints the actual path if the assertion fails.
        assertTrue(act.tempPath, act.tempPath.contains("/bxmm/temp/"));
        // Writes three bytes to the path the camera was asked to fill, as a capture would, before
        // the result is delivered.
        FileOutputStream out = new FileOutputStream(act.tempPath);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // After a camera RESULT_OK, the screen uses the temp file itself as the note's image.
        assertEquals(act.tempPath, act.imagePath);

        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        assertEquals("1|" + act.tempPath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord"));

        // the album is the other source: its picture is copied into the app's image folder
        ShorthandImgAct other = Robolectric.buildActivity(ShorthandImgAct.class).setup().get();
        other.findViewById(R.id.addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(other).receiveResult(album, Activity.RESULT_OK, Gallery.pick(sd + "/DCIM/p1.png"));
        assertTrue(other.imagePath, other.imagePath.contains("/bxmm/image/") && new File(other.imagePath).length() > 0);
        other.findViewById(R.id.savebtn).performClick();
        // Excludes the camera note's row by its path, so only the album note's row is compared.
        assertEquals("1|" + other.imagePath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord where file_path<>?", act.tempPath));

        // leaving the album without a picture closes the screen
        ShorthandImgAct third = Robolectric.buildActivity(ShorthandImgAct.class).setup().get();
        third.findViewById(R.id.addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(third).receiveResult(shadowOf(third).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(third.isFinishing());
        // rows() ends each row with ';', so split gives one element per row; two rows means the
        // cancelled third screen saved nothing.
        assertEquals(2, UserDb.rows("select ID0 from SY_NoteRecord").split(";").length);
    }
}

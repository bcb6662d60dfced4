package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.FileOutputStream;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class ShorthandImgActTest {

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000908");
        SdCard.insert();
    }

    @Test
    public void aPhotoIsTakenAndSavedAsAnImageNote() throws Exception {
        ShorthandImgAct act = Robolectric.buildActivity(ShorthandImgAct.class).setup().get();
        act.findViewById(R.id.addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(act.tempPath, act.tempPath.contains("/bxmm/temp/"));
        FileOutputStream out = new FileOutputStream(act.tempPath);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(act.tempPath, act.imagePath);

        act.findViewById(R.id.savebtn).performClick();
        assertTrue(act.isFinishing());
        assertEquals("1|" + act.tempPath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord"));

        // the album is the other source; leaving the camera without a photo closes the screen
        ShorthandImgAct other = Robolectric.buildActivity(ShorthandImgAct.class).setup().get();
        other.findViewById(R.id.addImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(other).receiveResult(album, Activity.RESULT_CANCELED, null);
        assertTrue(other.isFinishing());
        assertEquals(1, UserDb.rows("select ID0 from SY_NoteRecord").split(";").length);
    }
}

package net.dalveria.bxmm.testing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The phone's camera and picture gallery for the screens that add photos: the camera
 * writes a picture to the file the screen asks for; the gallery hands back the content Uri of a
 * picture, whose MediaStore DATA column (MediaPhotos) names its file.
 */
public final class Gallery {

    /** The camera: writes a picture where the capture Intent's "output" points. */
    public static void shoot(Intent capture) throws Exception {
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(out.getPath());
    }

    /** The gallery: a picture at path, returned as the Intent a pick answers with. */
    public static Intent pick(String path) throws Exception {
        picture(path);
        MediaPhotos.install();
        MediaPhotos.add(path, "DCIM", 0);
        return new Intent().setData(Uri.parse("content://media/external/images/media/1"));
    }

    /** Writes a small picture file at path. */
    public static void picture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}

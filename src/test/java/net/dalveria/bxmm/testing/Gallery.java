package net.dalveria.bxmm.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

/**
 * The phone's camera and picture gallery for the screens that add photos: the camera
 * writes a picture to the file the screen asks for; the gallery hands back the content Uri of a
 * picture, whose MediaStore DATA column names its file.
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
        Pictures.path = path;
        Robolectric.setupContentProvider(Pictures.class, "media");
        return new Intent().setData(Uri.parse("content://media/external/images/media/1"));
    }

    /** Writes a small picture file at path. */
    public static void picture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** MediaStore's picture table, holding the one picked picture. */
    public static class Pictures extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { path });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

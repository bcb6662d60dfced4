/*
 * Stands in for the phone's media store in tests. It is registered under MediaStore's authority
 * and answers every query from the static list of rows that add fills. install must run before
 * add, because it empties the list and registers the provider. call answers a scan with the
 * content Uri the next picture would get.
 */
package net.dalveria.bxmm.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's media store for the album screens: photos (path, folder, rotation) newest first, as
 * MediaStore.Images.Media answers a query.
 */
public final class MediaPhotos extends ContentProvider {
    /**
     * Each row holds path, folder and rotation in that order. The list is static, so rows stay
     * from one test to the next until install clears them.
     */
    static final List<Object[]> rows = new ArrayList<Object[]>();

    /** Installs the store with no photos. */
    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(MediaPhotos.class, MediaStore.AUTHORITY);
    }

    public static void add(String path, String folder, int rotation) {
        // Adding at index 0 keeps the newest first: adding a and then b makes a query return b,
        // then a.
        rows.add(0, new Object[] { path, folder, rotation });
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri, selection, args and order are ignored, so every query returns all rows.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Any column other than these three stays null in the row.
                if (projection[i].equals(MediaStore.Images.Media.DATA)) {
                    values[i] = row[0];
                } else if (projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                    values[i] = row[1];
                } else if (projection[i].equals(MediaStore.Images.Media.ORIENTATION)) {
                    values[i] = row[2];
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** MediaStore.scanFile (an Intent handing a file:// picture to the camera asks it): its content Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (rows.size() + 1)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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

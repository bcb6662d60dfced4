/*
 * Robolectric tests of the local album screen, which groups media store photos into folders and
 * can also take a new photo with the camera. open builds the activity and polls until the folder
 * list's adapter exists, because loading is not synchronous. Folder contents land in the
 * WebViewBridge singleton's album map, and picked photos land in its selected list. setUp clears
 * that list and installs a fresh shadow media store before each test. The camera test drives the
 * request and result by hand: a click starts ACTION_IMAGE_CAPTURE for result, and the test writes
 * the file and calls onActivityResult itself.
 */
package net.lorbenor.actWeiWeb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.MediaPhotos;
import net.dalveria.bxmm.testing.Waits;
import net.lorbenor.actWeiWeb.album.WebViewBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActLocalAlbumTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaPhotos.install();
        WebViewBridge.getInstance().getSelectedList().clear();
    }

    /** Started by an Intent, as the web page host that picks photos would. */
    private static ActLocalAlbum open() throws Exception {
        final ActLocalAlbum album = Robolectric.buildActivity(ActLocalAlbum.class, new Intent()).setup().get();
        Waits.until("the folders", new Waits.Condition() {
            public boolean met() {
                return ((ListView) album.findViewById(R.id.local_album_list)).getAdapter() != null;
            }
        });
        return album;
    }

    private static String row(ListView list, int position) {
        // The label is read from a row view built by the adapter and has the form name(count),
        // e.g. Camera(3).
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void theFoldersOfTheMediaStoreAreListedLargestFirstAndOpenTheirPhotos() throws Exception {
        // Three Camera photos and one Screenshots photo put Camera first. The second Camera photo
        // carries a rotation of 90.
        MediaPhotos.add("/sdcard/DCIM/Screenshots/s1.png", "Screenshots", 0);
        MediaPhotos.add("/sdcard/DCIM/Camera/c1.jpg", "Camera", 0);
        MediaPhotos.add("/sdcard/DCIM/Camera/c2.jpg", "Camera", 90);
        MediaPhotos.add("/sdcard/DCIM/Camera/c3.jpg", "Camera", 0);
        ActLocalAlbum album = open();
        // Once loading ends, the progress bar is hidden and the camera entry is shown.
        assertEquals(View.GONE, album.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.loacal_album_camera).getVisibility());
        ListView list = (ListView) album.findViewById(R.id.local_album_list);
        ListAdapter folders = list.getAdapter();
        assertEquals(2, folders.getCount());
        assertEquals("Camera(3)", row(list, 0));
        assertEquals("Screenshots(1)", row(list, 1));
        // Within a folder the last photo added comes first, as a file URI: c3 is at index 0, and
        // index 1 is c2 with rotation 90.
        List<WebViewBridge.PhotoItem> camera = WebViewBridge.getInstance().getAlbumMap().get("Camera");
        assertEquals("file:///sdcard/DCIM/Camera/c3.jpg", camera.get(0).getPath());
        assertEquals(90, camera.get(1).getRotation());

        // Row 1 is Screenshots, and its name goes to the detail screen as the local_folder_name
        // extra.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(ActLocalAlbumDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("Screenshots", open.getStringExtra("local_folder_name"));

        album.findViewById(R.id.backbtn).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSelectedAndTheAlbumCloses() throws Exception {
        ActLocalAlbum album = open();
        // With no media photos the folder list is empty, but the camera entry still works.
        assertEquals(0, ((ListView) album.findViewById(R.id.local_album_list)).getAdapter().getCount());

        // a capture that left no picture file is refused
        album.findViewById(R.id.loacal_album_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(ActLocalAlbum.REQ_CAMERA, capture.requestCode);
        // Deleting the file the camera was told to write leaves no picture. An OK result then only
        // shows a toast and selects nothing.
        new File(WebViewBridge.getInstance().getCameraPath()).delete();
        album.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(WebViewBridge.getInstance().getSelectedList().isEmpty());
        // a cancelled one does nothing
        album.onActivityResult(capture.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(album.isFinishing());

        album.findViewById(R.id.loacal_album_camera).performClick();
        capture = shadowOf(album).getNextStartedActivityForResult();
        // Each capture passes EXTRA_OUTPUT for the bridge's camera path, a file in bxmm/image on
        // external storage.
        assertTrue(capture.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        File photo = new File(WebViewBridge.getInstance().getCameraPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "bxmm/image"), photo.getParentFile());
        // the camera writes the picture where it was asked to
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The test writes an 8x6 JPEG at the requested path, as the camera would, before reporting
        // RESULT_OK.
        album.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

        // The saved photo becomes the only selection, as a file URI, and shouldFinish is raised.
        List<WebViewBridge.PhotoItem> selected = WebViewBridge.getInstance().getSelectedList();
        assertEquals(1, selected.size());
        assertEquals(Uri.fromFile(photo).toString(), selected.get(0).getPath());
        assertTrue(WebViewBridge.getInstance().shouldFinish());
        // The media scanner broadcast may arrive later, so the application's sent broadcasts are
        // polled for ACTION_MEDIA_SCANNER_SCAN_FILE.
        Waits.until("the media scanner to be told", new Waits.Condition() {
            public boolean met() {
                for (Intent sent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The album does not close at once. It closes only after the main looper has been idled
        // through one second.
        assertFalse(album.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(album.isFinishing());
    }
}

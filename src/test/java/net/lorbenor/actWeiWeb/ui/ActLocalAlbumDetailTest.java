/*
 * Robolectric tests of the photo grid that opens from a folder of the local album, covering the
 * nine-photo limit and the finish flow. Each test fills the shadow media store through
 * MediaPhotos. It then uses openFolder to drive ActLocalAlbum into starting the detail activity,
 * and ticks checkboxes in grid cells and in the pager. Ticked photos live in the WebViewBridge
 * singleton's selected list. The tests read whether finishing was requested from shouldFinish on
 * the same singleton.
 */
package net.lorbenor.actWeiWeb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.MediaPhotos;
import net.dalveria.bxmm.testing.Waits;
import net.lorbenor.actWeiWeb.album.WebViewBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ActLocalAlbumDetailTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaPhotos.install();
        // The bridge is a singleton kept across tests, so without clearing it, photos ticked in
        // one test would count against the nine-photo limit of the next.
        WebViewBridge.getInstance().getSelectedList().clear();
    }

    /** The album lists the folders; tapping one opens its photos. */
    private static ActLocalAlbumDetail openFolder(int position) throws Exception {
        // The album starts with an empty Intent. Its folders are loaded asynchronously, so the
        // list adapter is polled until it is set before any row is clicked.
        final ActLocalAlbum album = Robolectric.buildActivity(ActLocalAlbum.class, new Intent()).setup().get();
        final ListView folders = (ListView) album.findViewById(R.id.local_album_list);
        Waits.until("the folders", new Waits.Condition() {
            public boolean met() {
                return folders.getAdapter() != null;
            }
        });
        // Under Robolectric a row click only records the started Intent. The detail activity is
        // therefore built by hand from that Intent, and position 0 is whichever folder the album
        // lists first.
        folders.performItemClick(null, position, 0);
        final ActLocalAlbumDetail detail = Robolectric.buildActivity(ActLocalAlbumDetail.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        Waits.until("the photos", new Waits.Condition() {
            public boolean met() {
                return ((GridView) detail.findViewById(R.id.gridview)).getAdapter() != null;
            }
        });
        return detail;
    }

    /** The grid cell of one photo, as the grid shows it. */
    private static View cell(ActLocalAlbumDetail detail, int position) {
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // The adapter builds a new cell on each call with no convertView. A cell fetched again
        // later, as for position 1, shows the tick the adapter restores from the shared selection.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(ActLocalAlbumDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void upToNinePhotosAreSelectedFromTheGridAndThePages() throws Exception {
        // Eleven Camera photos and one Download photo make Camera the first folder, and give
        // enough photos to try a tenth pick past the limit.
        for (int i = 1; i <= 11; i++) {
            MediaPhotos.add("/sdcard/DCIM/Camera/c" + i + ".jpg", "Camera", 0);
        }
        MediaPhotos.add("/sdcard/Download/d1.jpg", "Download", 0);
        ActLocalAlbumDetail detail = openFolder(0);
        assertEquals("Camera", text(detail, R.id.album_title));
        assertEquals(11, ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());

        // Ticking nine cells fills the limit. Both finish labels, the grid's and the header's,
        // show the count as n/9.
        for (int i = 0; i < 9; i++) {
            ((CheckBox) cell(detail, i).findViewById(R.id.checkbox)).setChecked(true);
        }
        assertEquals("完成(9/9)", text(detail, R.id.album_finish));
        assertEquals("完成(9/9)", text(detail, R.id.header_finish));
        // the tenth is refused
        CheckBox tenth = (CheckBox) cell(detail, 9).findViewById(R.id.checkbox);
        // The tenth tick is rolled back. A toast is shown, the checkbox is unchecked again and the
        // selected list stays at nine.
        tenth.setChecked(true);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(tenth.isChecked());
        List<WebViewBridge.PhotoItem> selected = WebViewBridge.getInstance().getSelectedList();
        assertEquals(9, selected.size());
        // a photo shown again keeps its tick; unticking frees a place
        CheckBox second = (CheckBox) cell(detail, 1).findViewById(R.id.checkbox);
        assertTrue(second.isChecked());
        // Unticking drops the count to 8/9, which leaves room for the tick set on the pages below.
        second.setChecked(false);
        assertEquals("完成(8/9)", text(detail, R.id.album_finish));

        // a tapped photo opens the pages, where the tick can be set as well
        cell(detail, 1).findViewById(R.id.imageView).performClick();
        // Switching to the pager is checked only after idling the main looper. The header counter
        // is 1-based, so position 1 of 11 shows 2/11.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pagerview).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.gridview).getVisibility());
        assertEquals("2/11", text(detail, R.id.header_bar_photo_count));
        CheckBox page = (CheckBox) detail.findViewById(R.id.pagerview).findViewById(R.id.checkbox);
        // The page for the second photo shows it unticked because it was removed above. Ticking it
        // here brings the shared list back to nine.
        assertFalse(page.isChecked());
        page.setChecked(true);
        assertEquals("完成(9/9)", text(detail, R.id.header_finish));
        assertEquals(9, selected.size());
        // back leaves the pages first, then the folder
        detail.onBackPressed();
        // The first back press only swaps the pager for the grid and leaves the activity running.
        assertEquals(View.GONE, detail.findViewById(R.id.pagerview).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gridview).getVisibility());
        assertFalse(detail.isFinishing());

        // Finish with a non-empty selection closes the detail screen and raises the bridge's
        // shouldFinish flag.
        detail.findViewById(R.id.album_finish).performClick();
        assertTrue(detail.isFinishing());
        assertTrue(WebViewBridge.getInstance().shouldFinish());
    }

    @Test
    public void unselectingAllDisablesFinishAndBackLeavesWithoutFinishing() throws Exception {
        // With one photo, ticking shows 1/9. Unticking back to zero drops the count from the label
        // and disables both finish buttons.
        MediaPhotos.add("/sdcard/Download/d1.jpg", "Download", 0);
        ActLocalAlbumDetail detail = openFolder(0);
        CheckBox only = (CheckBox) cell(detail, 0).findViewById(R.id.checkbox);
        only.setChecked(true);
        assertEquals("完成(1/9)", text(detail, R.id.album_finish));
        only.setChecked(false);
        assertEquals("完成", text(detail, R.id.album_finish));
        assertFalse(detail.findViewById(R.id.album_finish).isEnabled());
        assertFalse(detail.findViewById(R.id.header_finish).isEnabled());

        // The back button closes the screen without raising shouldFinish.
        detail.findViewById(R.id.backbtn).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(WebViewBridge.getInstance().shouldFinish());
    }
}

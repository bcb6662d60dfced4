/*
 * Tests the quick-note screen, whose text, image and voice notes are SY_NoteRecord rows with type0
 * 0, 1 and 2. The table is seeded with one row of ID0 1, which the queries leave out. Notes are
 * added through the input box, the add button's camera or album choice, or by holding the talk
 * box. A long press on a note's bubble opens a menu whose items depend on the note's type. Camera
 * and album results are delivered with receiveResult on the started Intent, after Gallery has
 * written or chosen the file the result points at.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AgendaRows;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NoteRecordActTest {

    NoteRecordAct act;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000906");
        SdCard.insert();
        AgendaRows.march2024();
        // the calendar's 速记 entry opens it without extras
        act = Robolectric.buildActivity(NoteRecordAct.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteRecordAct.class)).setup().get();
    }

    private View button(String label) {
        // Buttons are found by their label among the siblings of the list view, and a label that
        // is absent fails the test.
        ListView list = act.listView;
        android.view.ViewGroup root = (android.view.ViewGroup) list.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof android.widget.Button && label.equals(((android.widget.Button) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Long-presses the note's bubble and picks an item of the menu that opens. */
    private void menu(int row, int item) {
        // A new row view is built for the note, so its bubble carries that row's long-click
        // handler. The chosen item is then clicked in the newest alert dialog.
        View bubble = act.adapter.getView(row, null, act.listView).findViewById(R.id.flContent);
        bubble.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Each call sends a single event at (5, 5), so a press and its release can be separated by
        // real time.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void textNotesAreSavedCopiedAndDeleted() {
        // records holds the seeded note at first, and the save button appears only once the input
        // box has text.
        assertEquals(1, act.records.size());
        assertEquals(View.GONE, act.saveButton.getVisibility());
        act.inputBox.setText("明早九点见客户");
        assertEquals(View.VISIBLE, act.saveButton.getVisibility());
        act.saveButton.performClick();
        assertEquals("", act.inputBox.getText().toString());
        // Saving clears the input and stores a type 0 row with the text.
        assertEquals("0|明早九点见客户;", UserDb.rows("select type0,content0 from SY_NoteRecord where ID0<>1"));
        assertEquals(2, act.listView.getAdapter().getCount());

        // For a text note, item 0 copies to the clipboard and item 1 deletes both the row and its
        // list entry.
        menu(1, 0);
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明早九点见客户", clip.getText().toString());
        assertEquals("文本已复制", ShadowToast.getTextOfLatestToast());

        menu(1, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserDb.rows("select ID0 from SY_NoteRecord where ID0<>1"));
        assertEquals(1, act.records.size());
    }

    @Test
    public void aPhotoFromTheCameraOrTheAlbumBecomesAnImageNote() throws Exception {
        // Item 0 of the add dialog starts the camera and sets mediaPath to a new .jpg in
        // bxmm/image.
        button("添加").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(act.mediaPath, act.mediaPath.contains("/bxmm/image/") && act.mediaPath.endsWith(".jpg"));
        // Gallery.shoot writes the picture for the capture Intent. The OK result then stores a
        // type 1 row pointing at mediaPath.
        Gallery.shoot(camera);
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("1|" + act.mediaPath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord where ID0<>1"));

        // the image note's menu opens the picture, or deletes note and file
        menu(1, 0);
        // For an image note, item 0 opens LookImageDetail with the path as its url extra, and item
        // 1 removes both the file and the row.
        Intent look = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.Views.LookImageDetail", look.getComponent().getClassName());
        assertEquals(act.mediaPath, look.getStringExtra("url"));
        menu(1, 1);
        assertTrue(!new File(act.mediaPath).exists());
        assertEquals("", UserDb.rows("select ID0 from SY_NoteRecord where ID0<>1"));

        // a cancelled capture adds nothing
        shadowOf(act).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves records holding only the seeded note.
        assertEquals(1, act.records.size());

        // a picture of the album is copied into the app's image folder
        button("添加").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked file lies in DCIM, two levels above mediaPath's folder, i.e. beside the bxmm
        // folder. Equal sizes show that it was copied to the new mediaPath.
        String picked = new File(act.mediaPath).getParentFile().getParent() + "/DCIM/p1.png";
        shadowOf(act).receiveResult(album, Activity.RESULT_OK, Gallery.pick(picked));
        assertTrue(new File(act.mediaPath).length() == new File(picked).length());
        assertEquals("1|" + act.mediaPath + ";", UserDb.rows("select type0,file_path from SY_NoteRecord where ID0<>1"));
        assertEquals(2, act.records.size());
    }

    @Test
    public void holdingTheTalkBoxRecordsAVoiceNoteAndAShortPressIsDiscarded() throws Exception {
        // The switch button swaps the text input for the talk box.
        button("切换").performClick();
        assertEquals(View.VISIBLE, act.textBox.getVisibility());
        assertEquals(View.GONE, act.inputBox.getVisibility());

        touch(act.textBox, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, act.versionLayout.getVisibility());
        // held for more than the second the box asks for (it reads the wall clock)
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(act.textBox, MotionEvent.ACTION_UP);
        // Releasing after the hold hides the recording overlay and saves a type 2 .3gp row in
        // bxmm/voice.
        assertEquals(View.GONE, act.versionLayout.getVisibility());
        // the level poller stops with the recording
        assertNull(act.recorder);
        String row = UserDb.rows("select type0,file_path from SY_NoteRecord where ID0<>1");
        assertTrue(row, row.startsWith("2|") && row.contains("/bxmm/voice/") && row.endsWith(".3gp;"));

        // A press released at once is too short, so a toast is shown and records stays at two.
        touch(act.textBox, MotionEvent.ACTION_DOWN);
        touch(act.textBox, MotionEvent.ACTION_UP);
        assertEquals("按下时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(2, act.records.size());

        // the voice note's menu plays it
        menu(1, 0);
        // For a voice note, item 0 starts the player with the file path in the voice extra.
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals("cn.com.dalveria.controls.VoiceContols", play.getComponent().getClassName());
        assertTrue(play.getStringExtra("voice").endsWith(".3gp"));
    }
}

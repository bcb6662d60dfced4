/*
 * Exercises the attachment screen of a customer card. It covers the paid-right check on the card's
 * tab, listing CRM_Customer_AT rows for the selected customer or for one record's rsid, and adding
 * photos from the camera and gallery. It also covers opening the recorder, opening pictures and
 * voice notes, renaming and deleting through the context menu, and fetching a picture from the
 * server when its local file is missing. Every test starts with a reset account, a user database,
 * an inserted SD card with a bxmm folder, and a new customer stored in
 * CustomerMainAct.selectedCustomerId, which is where the screen reads its customer when it is
 * started without extras. LookImageDetailTest reuses the static helpers that open the screen, pick
 * menu entries and press dialog buttons. The cloud tests run against the backend that the class
 * rule starts once.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.util.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Customers;
import net.dalveria.bxmm.testing.Gallery;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmmsvr.SvrMain;
import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LookImageActivityTest {
    /**
     * One backend serves every test in the class; the cloud tests register accounts on it and
     * upload to it.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * The bxmm folder on the inserted card; pictures go under its image folder and recordings
     * under voice.
     */
    File sd;
    /**
     * Id returned by Customers.add; the cloud tests replace it after logging in.
     */
    long customer;

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
        UserDb.use("13800000801");
        sd = new File(SdCard.insert(), "bxmm");
        customer = Customers.add("王五", "13900000005", 1, "", "ww", null);
        // The screen takes its customer from this static field, so it must be set before the
        // screen opens.
        CustomerMainAct.selectedCustomerId = customer;
    }

    /**
     * Stores a far-future date under Power1 in syconfigure. The first test shows the attachment
     * tab is refused until this is done.
     */
    static void giveCrm() {
        AppUtils.saveStoredValue("syconfigure", "Power1", "2099-12-31", RuntimeEnvironment.getApplication());
    }

    /** The 附件 tab as the customer card starts it: no extras, the customer in selectedCustomerId. */
    static LookImageActivity open() {
        return tab().get();
    }

    /**
     * Returns the controller rather than the activity, so a test can pause and resume the screen
     * to make it reload its list.
     */
    static ActivityController<LookImageActivity> tab() {
        return Robolectric.buildActivity(LookImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookImageActivity.class)).setup();
    }

    static ListView list(Activity act) {
        return (ListView) act.findViewById(R.id.imageistview);
    }

    /** Picks an entry of the list's context menu (0 open, 1 rename, 2 delete) on row position. */
    static void menu(LookImageActivity act, int item, int position) {
        // The menu info carries only the row position; the view is null and the id 0.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        // The item id picks the entry, and the override hands the handler the row that a real long
        // press would supply.
        MenuItem menuItem = new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        // Calls the handler directly, without building the menu.
        act.onContextItemSelected(menuItem);
    }

    /**
     * Clicks a button of the most recent dialog, then idles the main looper so work posted by the
     * click runs before the assertions.
     */
    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCardsAttachmentTabNeedsTheCrmRight() throws Exception {
        // The card is built without extras; tab "6" hosts a LookImageActivity, as the cast below
        // shows.
        CusMsgTabActivity card = Robolectric.buildActivity(CusMsgTabActivity.class).setup().get();
        TabHost tabs = (TabHost) card.findViewById(R.id.TabHostCusMsg);
        tabs.setCurrentTabByTag("6");
        // Without the right, choosing the tab shows the charge dialog, and the card falls back to
        // tab "1".
        assertEquals("该功能需要收费！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("1", tabs.getCurrentTabTag());

        giveCrm();
        // Creates a real picture file so that the row points at an existing file.
        Gallery.picture(sd + "/image/a1.jpg");
        UserDb.insert("CRM_Customer_AT", "ID0", 5, "pid", customer, "file_name", "保单照片.jpg",
                "file_path", sd + "/image/a1.jpg", "create_time", "2024-03-01 10:00:00");
        // Choosing the tab again after the right is granted starts the attachment activity.
        tabs.setCurrentTabByTag("6");
        LookImageActivity tab = (LookImageActivity) card.getLocalActivityManager().getActivity("6");
        assertEquals(1, list(tab).getAdapter().getCount());
        assertEquals("保单照片.jpg", LookImageActivity.images[0].fileName);
        // The fjtextview hint is hidden once the list has rows; the next test shows it visible on
        // an empty list.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.fjtextview).getVisibility());

        // a policy's or visit's own photos (its id as "rsid"), which are only looked at here
        UserDb.insert("CRM_Customer_AT", "ID0", 8, "pid", customer, "file_name", "保单.jpg",
                "file_path", sd + "/image/a1.jpg", "rs_id", 40, "rs_tbl", "Insure", "create_time", "2024-03-02 10:00:00");
        // With rsid 40, only the row whose rs_id is 40 is listed, even though row 5 belongs to the
        // same customer.
        LookImageActivity record = Robolectric.buildActivity(LookImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookImageActivity.class).putExtra("rsid", 40L)).setup().get();
        assertEquals(1, list(record).getAdapter().getCount());
        assertEquals("保单.jpg", LookImageActivity.images[0].fileName);
        // The add button is hidden when a record's photos are shown, so they can only be viewed.
        assertEquals(View.INVISIBLE, record.findViewById(R.id.addfjbutton).getVisibility());
    }

    @Test
    public void photosFromCameraAndGalleryAndAVoiceNoteBecomeTheCustomersAttachments() throws Exception {
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<LookImageActivity> tab = tab();
        LookImageActivity act = tab.get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.fjtextview).getVisibility());
        View overlay = act.findViewById(R.id.topview);
        // The chooser overlay stays hidden until the add button is pressed; each chooser button
        // hides it again.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        act.findViewById(R.id.addfjbutton).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // 拍照: the camera writes the picture to the file the screen names, under <sd>/bxmm/image/
        act.findViewById(R.id.button2).performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a picture to the output the camera intent names, as a real camera would.
        Gallery.shoot(camera);
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        // pendingImagePath holds the path the screen chose for the camera's picture.
        String shot = act.pendingImagePath;
        assertTrue(shot, shot.startsWith(sd + "/image/") && shot.endsWith(".jpg"));
        // A new row holds pid|file_name|file_path|edit_type|rs_id. Its file_name is the last path
        // segment, edit_type is 1 and rs_id is 0.
        assertEquals(customer + "|" + shot.substring(shot.lastIndexOf('/') + 1) + "|" + shot + "|1|0;",
                UserDb.rows("select pid,file_name,file_path,edit_type,rs_id from CRM_Customer_AT"));

        // 相册: the picked picture is copied into the image folder under a new name
        act.findViewById(R.id.button3).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, Gallery.pick(sd.getParent() + "/DCIM/p1.png"));
        // The gallery copy is the only path that differs from the camera shot; UserDb.rows ends
        // each row with ";", which the next line strips off.
        String copy = UserDb.rows("select file_path from CRM_Customer_AT where file_path<>?", shot);
        copy = copy.substring(0, copy.length() - 1);
        // The picked file is copied into the image folder and is not empty.
        assertTrue(copy, copy.startsWith(sd + "/image/") && new File(copy).length() > 0);
        assertEquals(2, list(act).getAdapter().getCount());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.fjtextview).getVisibility());

        // 录音 opens the recorder for this customer
        act.findViewById(R.id.button1).performClick();
        Intent voice = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceDialog.class.getName(), voice.getComponent().getClassName());
        // The customer id reaches the recorder as a string in "id0".
        assertEquals("" + customer, voice.getStringExtra("id0"));

        // a picture opens in the viewer by its place in the list, a voice note in the player
        shadowOf(list(act)).performItemClick(0);
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(LookImageDetail.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the row's index into LookImageActivity.images rather than a path.
        assertEquals(0, viewer.getIntExtra("index", -1));
        File note = new File(sd, "voice/n1.3gp");
        note.getParentFile().mkdirs();
        // A 300-byte file of zeros stands as the voice note in the voice folder.
        Files.write(note.toPath(), new byte[300]);
        UserDb.insert("CRM_Customer_AT", "ID0", 7, "pid", customer, "file_name", "n1.3gp", "file_path", note.getPath(),
                "create_time", "2024-03-01 10:00:00");
        // Pausing and resuming rereads the table, so the row inserted directly now appears and the
        // count becomes 3.
        tab.pause().resume();
        assertEquals(3, list(act).getAdapter().getCount());
        // The third row is the voice note, which opens in VoiceContols with the file path in
        // "voice" instead of in the picture viewer.
        shadowOf(list(act)).performItemClick(2);
        Intent player = shadowOf(act).getNextStartedActivity();
        assertEquals(VoiceContols.class.getName(), player.getComponent().getClassName());
        assertEquals(note.getPath(), player.getStringExtra("voice"));
    }

    @Test
    public void renameAndDeleteThroughTheContextMenu() throws Exception {
        Gallery.picture(sd + "/image/a1.jpg");
        Gallery.picture(sd + "/image/a2.jpg");
        UserDb.insert("CRM_Customer_AT", "ID0", 5, "pid", customer, "file_name", "a1.jpg", "file_path", sd + "/image/a1.jpg",
                "create_time", "2024-03-01 10:00:00");
        UserDb.insert("CRM_Customer_AT", "ID0", 6, "pid", customer, "file_name", "a2.jpg", "file_path", sd + "/image/a2.jpg",
                "create_time", "2024-03-02 10:00:00");
        LookImageActivity act = open();
        assertEquals(2, list(act).getAdapter().getCount());

        // Entry 1 renames row 0, which is a1.jpg with ID0 5. The neutral button confirms the new
        // name.
        menu(act, 1, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("体检报告");
        answer(DialogInterface.BUTTON_NEUTRAL);
        // Only row 5 changes; row 6 keeps its name.
        assertEquals("5|体检报告;6|a2.jpg;", UserDb.rows("select ID0,file_name from CRM_Customer_AT order by ID0"));

        // Entry 2 deletes row 1, which is a2.jpg with ID0 6, once the positive button confirms it.
        menu(act, 2, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5;", UserDb.rows("select ID0 from CRM_Customer_AT"));
        // The deletion is recorded in SY_DelMark with type cus_at and the row's id.
        assertEquals("cus_at|6;", UserDb.rows("select datType,datid from SY_DelMark"));
        // Only the deleted row's file is removed from the card.
        assertTrue(!new File(sd + "/image/a2.jpg").exists() && new File(sd + "/image/a1.jpg").exists());
        assertEquals(1, list(act).getAdapter().getCount());

        // Entry 0 opens the row in the picture viewer.
        menu(act, 0, 0);
        assertEquals(LookImageDetail.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureOnlyInTheCloudIsDownloadedBeforeItOpens() throws Exception {
        // The upload helper sends SvrMain.token, so it runs only after this login.
        Accounts.register(backend, "13800000802", "赵六", "secret12");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000802", "secret12");
        // A fresh customer is added for the logged-in user, and the selection is pointed at it.
        customer = Customers.add("王五", "13900000005", 1, "", "ww", null);
        CustomerMainAct.selectedCustomerId = customer;
        // another phone of the same agent uploaded this picture
        byte[] picture = new byte[2048];
        // Each byte holds its index mod 256, so the downloaded copy can be compared byte for byte.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        // The local row takes the id the server returned for the upload.
        long id = upload(customer, "门店.jpg", picture);
        // The path points to no file, so opening this row needs the download.
        UserDb.insert("CRM_Customer_AT", "ID0", id, "pid", customer, "file_name", "门店.jpg",
                "file_path", "/sdcard/other/门店.jpg", "create_time", "2024-03-01 10:00:00");
        // and this one only stands in the table, with no file anywhere
        UserDb.insert("CRM_Customer_AT", "ID0", id + 1, "pid", customer, "file_name", "丢失.jpg",
                "file_path", "/sdcard/other/丢失.jpg", "create_time", "2024-03-02 10:00:00");
        // a recording that failed when it was made
        UserDb.insert("CRM_Customer_AT", "ID0", id + 2, "pid", customer, "file_name", "坏.3gp",
                "file_path", sd + "/voice/error.3gp", "create_time", "2024-03-03 10:00:00");
        final LookImageActivity act = open();

        // The third row is the failed recording; its missing file gets a toast rather than a
        // download offer.
        shadowOf(list(act)).performItemClick(2);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        shadowOf(list(act)).performItemClick(0);
        assertEquals("本地没有文件,从云端下载！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Confirming starts the download off the main thread, so the test polls until the viewer
        // has been started.
        answer(DialogInterface.BUTTON_POSITIVE);
        Waits.until("the viewer", new Waits.Condition() {
            public boolean met() {
                return shadowOf(act).peekNextStartedActivity() != null;
            }
        });
        Intent viewer = shadowOf(act).getNextStartedActivity();
        assertEquals(LookImageDetail.class.getName(), viewer.getComponent().getClassName());
        // After the download, the in-memory entry points at a new file in the image folder.
        String path = LookImageActivity.images[0].filePath;
        assertTrue(path, path.startsWith(sd + "/image/"));
        // The row is updated to the new path with edit_type 2.
        assertEquals(path + "|2;", UserDb.rows("select file_path,edit_type from CRM_Customer_AT where ID0=?", "" + id));
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(new File(path).toPath())));

        // This row has no file on the server either; after the download is confirmed, the only
        // result is a toast, waited for by polling.
        shadowOf(list(act)).performItemClick(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        Waits.until("the answer", new Waits.Condition() {
            public boolean met() {
                return "云端没有文件！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aDownloadTheServerRefusesClosesItsDialogWithAMessage() throws Exception {
        Accounts.register(backend, "13800000803", "钱七", "secret12");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000803", "secret12");
        // the attachment server answers 404 at this address
        ImiClient.setBaseUrl("http://www.server.example/gone/");
        customer = Customers.add("王五", "13900000005", 1, "", "ww", null);
        CustomerMainAct.selectedCustomerId = customer;
        UserDb.insert("CRM_Customer_AT", "ID0", 9, "pid", customer, "file_name", "门店.jpg",
                "file_path", "/sdcard/other/门店.jpg", "create_time", "2024-03-01 10:00:00");
        LookImageActivity act = open();

        shadowOf(list(act)).performItemClick(0);
        assertEquals("本地没有文件,从云端下载！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(DialogInterface.BUTTON_POSITIVE);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog is shown while the download runs; the final assertion checks that the
        // failure closes it.
        assertEquals("正在下载...", shadowOf(download).getTitle());
        Waits.until("the failure message", new Waits.Condition() {
            public boolean met() {
                return "下载失败，可能是网络问题！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(download.isShowing());
    }

    /** Uploads an attachment as the app's sync does (svrimi upload_at); returns the server's id for it. */
    static long upload(long customer, String name, byte[] data) throws Exception {
        // The name is URL-encoded as UTF-8 because it holds Chinese characters; the other fields
        // are fixed values.
        String query = "tp=upload_at&ID0=9000000000000000001&pid=" + customer + "&fiel_name=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&f_path=x&c_time=2024-03-01%2010:00:00&rid=0&rtbl=";
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/SvrImi/Imi.ashx?" + query).openConnection();
        c.setRequestMethod("POST");
        // The session token goes in a request header, and the picture bytes are the raw POST body.
        c.setRequestProperty("token", SvrMain.token);
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(data);
        out.close();
        InputStream in = c.getInputStream();
        String reply = new String(in.readAllBytes(), "UTF-8");
        in.close();
        // The reply is JSON whose content object carries the new id as newID0.
        return new JSONObject(reply).getJSONObject("content").getLong("newID0");
    }
}

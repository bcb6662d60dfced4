/*
 * Tests the paged detail screen reached from a day-list row, on the March 2024 agenda rows. The
 * first test walks one day's three pages: schedule, birthday and note. It checks titles, field
 * text, which of edit and delete show, the call, SMS and customer-detail intents, and that
 * deleting a note or a schedule updates both the tables and the page list. The second test covers
 * visit and renewal pages, a customer without a number, and an empty restart. The third uploads a
 * recording to the test backend and checks that a voice file absent on the device is downloaded
 * before it is played.
 */
package net.velmeto.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import cn.com.dalveria.browser.FileUtil;
import cn.com.dalveria.net.ImiClient;
import cn.com.dalveria.net.ServerResponse;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AgendaRows;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.SdCard;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;
import net.dalveria.bxmmsvr.ReminderScheduler;
import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;
import net.velmeto.CloudAst.CustomerMainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ShowDayDetilsTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    ReminderScheduler reminders;

    @Before
    public void setUp() {
        Accounts.reset();
        UserDb.use("13800000903");
        AgendaRows.march2024();
        // the service's reminder worker, which a deleted schedule wakes
        reminders = new ReminderScheduler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        reminders.shutdown();
        for (Thread t : Workers.running("net.dalveria.bxmmsvr.ReminderLoop")) {
            t.join(5000);
        }
    }

    /** The detail screen as a row of the day list opens it. */
    static ShowDayDetils open(String day, int row) {
        // Goes through the real list screen, so the detail screen gets the same intent and cached
        // day list that a tap produces.
        ShowDayListAct list = ShowDayListActTest.open(day);
        shadowOf((ListView) list.findViewById(R.id.myListView1)).performItemClick(row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ShowDayDetils.class, intent).setup().get();
    }

    private static String page(ShowDayDetils act, int i) {
        String text = "";
        // Reads page i straight from its adapter and joins each DetailItem as label, value and
        // ';', for example 标题:开会;.
        for (Object o : ((DayDetailAdapter) act.pagerAdapter.adapters.get(i)).items) {
            DetailItem item = (DetailItem) o;
            text += item.label + item.value + ";";
        }
        return text;
    }

    private static View button(ShowDayDetils act, int i, int id) {
        // Searches inside page i rather than the whole activity, since the same ids, such as
        // callbtn1 and sjtext, appear on several pages.
        return ((View) act.pageViews.get(i)).findViewById(id);
    }

    private static void show(ShowDayDetils act, int i) {
        act.viewPager.setCurrentItem(i);
        // Runs the main looper so the page change has updated the title, the index and the buttons
        // before they are asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachEntryOfTheDayHasItsPageWithEditDeleteCallAndSms() {
        // a note opened from the list offers delete alone, though the day starts with a schedule
        ShowDayDetils note = open("2024-03-12", 2);
        // Row 2 of 2024-03-12 is the note; its screen opens on the note page, where edit is
        // hidden.
        assertEquals(View.GONE, note.editbtn.getVisibility());
        ShowDayDetils act = open("2024-03-12", 0);
        assertEquals("日程", act.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, act.editbtn.getVisibility());
        assertEquals("标题:开会;日程时间:2024-03-12 14:30:00;是否外出:要外出;内容:讨论;", page(act, 0));

        act.editbtn.performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(EditScheduleAct.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the schedule's ID0, 1, as a long extra.
        assertEquals(1L, edit.getLongExtra("id0", 0));

        show(act, 1);
        assertEquals("生日", act.tvTitle.getText().toString());
        // tvIndex shows position plus one over the page count, so page 1 of 3 reads "2/3".
        assertEquals("2/3", act.tvIndex.getText().toString());
        assertEquals(View.GONE, act.delbtn.getVisibility());
        // The expected age is the current year minus the birth year 1980, so a run in year Y
        // expects Y−1980岁.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1980;
        assertEquals("客户姓名:张三;客户生日:1980-03-12 00:00:00;客户年龄:" + age + "岁;", page(act, 1));
        button(act, 1, R.id.callbtn1).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals("net.velmeto.Workphone.MakingACallAct", call.getComponent().getClassName());
        assertEquals("13900000001", call.getStringExtra("callTel"));
        button(act, 1, R.id.smsbtn1).performClick();
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals("com.velmeto.Views.SMSChatActivity", sms.getComponent().getClassName());
        // The SMS screen receives the customer's ID0 as "ID0" and the phone number as "text".
        assertEquals("1", sms.getStringExtra("ID0"));
        assertEquals("13900000001", sms.getStringExtra("text"));
        button(act, 1, R.id.curdetalsbtn).performClick();
        assertEquals("net.velmeto.CloudAst.CusMsgTabActivity",
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The customer-detail button also sets CustomerMainAct.selectedCustomerId to the
        // customer's id, 1.
        assertEquals(1L, CustomerMainAct.selectedCustomerId);

        // the note's page shows its text, without edit even straight from the schedule's page;
        // deleting it removes the row and the page
        show(act, 0);
        show(act, 2);
        assertEquals(View.GONE, act.editbtn.getVisibility());
        assertEquals("速记", act.tvTitle.getText().toString());
        assertEquals("买花", ((TextView) button(act, 2, R.id.sjtext)).getText().toString());
        act.delbtn.performClick();
        // Idles the looper before counting, so any work the delete queued on the main thread has
        // run.
        ShadowLooper.idleMainLooper();
        assertEquals("", UserDb.rows("select ID0 from SY_NoteRecord"));
        assertEquals(2, act.dayList.size());
        // Deleting a note leaves no WKC deletion mark.
        assertEquals("", UserDb.rows("select datid from SY_DelMark where datType='WKC'"));

        // deleting the schedule removes its row and marks the deletion for the upload
        show(act, 0);
        act.delbtn.performClick();
        assertEquals("2;", UserDb.rows("select ID0 from SY_WKCalendar"));
        assertEquals("1;", UserDb.rows("select datid from SY_DelMark where datType='WKC'"));
        // One page is left of the original three.
        assertEquals(1, act.dayList.size());
    }

    @Test
    public void visitAndRenewalPagesShowTheirRecordsAndANumberIsNeededToCall() {
        ShowDayDetils visit = open("2024-03-10", 0);
        assertEquals("预约", visit.tvTitle.getText().toString());
        String page = page(visit, 0);
        // The message argument prints the whole page text if the assertion fails.
        assertTrue(page, page.startsWith("客户姓名:张三;拜访时间:2024-03-01 10:00:00;"));
        assertTrue(page, page.contains("拜访详情:带资料;") && page.contains("预约详情:谈续保;"));
        button(visit, 0, R.id.btnMedia).performClick();
        Intent media = shadowOf(visit).getNextStartedActivity();
        assertEquals("com.velmeto.Views.LookImageActivity", media.getComponent().getClassName());
        // The media button opens the image viewer with the visit record's id, 1, as "rsid".
        assertEquals(1L, media.getLongExtra("rsid", 0));

        ShowDayDetils renewal = open("2024-03-25", 0);
        assertEquals("续收", renewal.tvTitle.getText().toString());
        page = page(renewal, 0);
        // The annual premium is shown with a ¥ sign and one decimal place, 3600.0.
        assertTrue(page, page.startsWith("所属客户:张三;投保日期:2020-03-25 00:00:00;到期日期:2030-03-25 00:00:00;"
                + "投保公司:平安;保险种类:寿险;年缴保费:¥3600.0;投保人:张三;被保人:张小三;"));

        ShowDayDetils birthday = open("2024-03-20", 0);
        // This day's birthday customer has no phone number, so call and SMS each show a toast,
        // worded differently, and start nothing.
        button(birthday, 0, R.id.callbtn1).performClick();
        assertEquals("未录入该用户号码", ShadowToast.getTextOfLatestToast());
        button(birthday, 0, R.id.smsbtn1).performClick();
        assertEquals("未录入该客户号码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(birthday).getNextStartedActivity());

        // back(null) also clears the day list cached under "beans".
        birthday.back(null);
        assertNull(ObjectCache.getInstance().get("beans"));
        // opened again without the day list, as after the process was recreated, it stays empty
        assertNull(Robolectric.buildActivity(ShowDayDetils.class, new Intent()).setup().get().pagerAdapter);
    }

    @Test
    public void aVoiceNoteMissingHereIsDownloadedFromTheServerAndPlayed() throws Exception {
        // A fresh account is registered and logged in, so the upload below has a token to send.
        Accounts.register(backend, "13800000917", "周七", "secret9");
        Accounts.logIn(RuntimeEnvironment.getApplication(), "13800000917", "secret9");
        File sd = SdCard.insert();
        // the recording kept on the server (as another phone of the user uploaded it)
        File recorded = new File(sd, "rec.3gp");
        // Fills the 1024 bytes with 0..255 four times, since the byte cast wraps 256 to 0, giving
        // content that can be compared byte for byte.
        byte[] sound = new byte[1024];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) i;
        }
        FileOutputStream out = new FileOutputStream(recorded);
        out.write(sound);
        out.close();
        // The server's reply carries the new record id in content.newID0; the local note row below
        // reuses that id.
        ServerResponse up = ImiClient.postImiFile("tp=upcalllog&ID0=9000000000000000001&f_path=rec.3gp&fileType=.3gp",
                recorded.getPath(), SvrMain.token);
        long id = up.getJSONObject("content").getLong("newID0");
        // Deleting the local copy leaves the server as the only source, so the screen must
        // download the file.
        recorded.delete();
        // where the app keeps its recordings
        String path = FileUtil.getRecordDir() + "rec.3gp";
        // A type-2 voice-note row whose file_path does not yet exist on the device.
        UserDb.insert("SY_NoteRecord", "ID0", id, "type0", 2, "file_path", path, "content0", "3\"",
                "create_time", "2024-03-15 08:00:00");

        final ShowDayDetils act = open("2024-03-15", 0);
        TextView play = (TextView) button(act, 0, R.id.sjtext);
        assertEquals("点击我播放", play.getText().toString());
        play.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes after the click returns, so the test polls until a started
        // activity appears.
        Waits.until("the download", new Waits.Condition() {
            public boolean met() {
                return shadowOf(act).peekNextStartedActivity() != null;
            }
        });
        Intent player = shadowOf(act).getNextStartedActivity();
        assertEquals("cn.com.dalveria.controls.VoiceContols", player.getComponent().getClassName());
        assertEquals(path, player.getStringExtra("voice"));
        // The downloaded file matches the uploaded bytes.
        assertArrayEquals(sound, Files.readAllBytes(new File(path).toPath()));

        // now the file is here it plays at once
        play.performClick();
        assertEquals(path, shadowOf(act).getNextStartedActivity().getStringExtra("voice"));
    }
}

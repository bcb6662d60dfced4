/*
 * Robolectric tests of the two-way sync between the phone's local database and a fake server
 * shared by the whole class. Each test registers and logs in an agent, then plays the agent's
 * other phone by posting straight to the server's sync handler. onServer reads the server's
 * in-memory store to check the results. The first test goes through the background service: it
 * creates SvrMain, fakes a connected network and broadcasts the change, wakes the SyncService
 * worker, and waits until a sync time is stored. The other tests call SyncUploadTask.runSync or
 * DataSyncTask.getOrdinalMap directly, to check session renewal, kept deletion marks and paged
 * download.
 */
package com.velmeto.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.velmeto.bridge.AgentBridge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.ImplicitServiceShadow;
import net.dalveria.bxmm.testing.UserDb;
import net.dalveria.bxmm.testing.Waits;
import net.dalveria.bxmm.testing.Workers;
import net.dalveria.bxmmsvr.SvrMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.dalveria.util.AppUtils;

@RunWith(AppTestRunner.class)
@Config(shadows = ImplicitServiceShadow.class)
public class SyncServiceTest {

    @ClassRule
    public static BackendRule backend = new BackendRule();

    static final String PWD = "secret921";
    /**
     * Ids made on the phone are this prefix plus three digits, e.g. LOCAL + "005" is
     * 9000000000000000005, which is why the first test checks that ids given by the server are
     * below 9000000000000000000.
     */
    static final String LOCAL = "9000000000000000";

    Application app;
    String tel;
    String uid;
    /**
     * Set only by the first test; tearDown destroys the service when it is set.
     */
    ServiceController<SvrMain> main;

    /** Each test its own agent: the server lives for the whole class. */
    private void agent(String tel) throws Exception {
        this.tel = tel;
        uid = Accounts.register(backend, tel, "王经理", PWD);
        Accounts.logIn(app, tel, PWD);
    }

    @Before
    public void setUp() {
        Accounts.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.destroy();
        }
        // The starter task is ended by class name so its worker does not carry into the next test.
        Workers.end("net.dalveria.bxmmsvr.ServiceStarterTask");
    }

    /** A request of the agent's other phone to the sync server (SvrImi/Imi.ashx). */
    private static JSONObject otherPhone(String token, String query, String body) throws Exception {
        // The token goes in a request header and the query names the operation; the body is a
        // UTF-8 JSON text.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/SvrImi/Imi.ashx?" + query).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", token);
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            data.write(buf, 0, n);
        }
        in.close();
        JSONObject reply = new JSONObject(new String(data.toByteArray(), "UTF-8"));
        // Every reply must carry err "OK"; otherwise the test fails with the whole reply as its
        // message.
        assertEquals(reply.toString(), "OK", reply.getString("err"));
        return reply;
    }

    /** Uploads rows from the other phone; returns the server ids they got. */
    private static long[] upload(String token, String tbl, JSONObject... rows) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.put(row);
        }
        JSONArray ids = otherPhone(token, "tp=uploadtbl&tbl=" + tbl, new JSONObject().put(tbl, list).toString())
                .getJSONObject("content").getJSONArray("idChgArr");
        // idChgArr holds pairs whose second element is the server id, so for two rows the ids are
        // taken from positions 1 and 3.
        long[] out = new long[ids.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.getLong(2 * i + 1);
        }
        return out;
    }

    /** A row of the agent's on the server, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> onServer(String tbl, long id) {
        // The store nests rows by user id, then table, then the id as a string, with the row
        // itself under "row"; a missing table or entry gives null.
        Map<String, Object> rows = (Map<String, Object>) backend.server.store.db.get("rows");
        Map<String, Object> table = (Map<String, Object>) ((Map<String, Object>) rows.get(uid)).get(tbl);
        Map<String, Object> e = table == null ? null : (Map<String, Object>) table.get(String.valueOf(id));
        return e == null ? null : (Map<String, Object>) e.get("row");
    }

    /** The server hands out what changed up to the last whole second before the request. */
    private static void serverSecondPassed(long since) throws InterruptedException {
        // Waits until one whole second has passed past since's second. Example: since = 10.4 s is
        // second 10; at 11.9 s, 11 − 1 = 10 still loops, and from 12.0 s, 11 > 10 ends the wait.
        while (System.currentTimeMillis() / 1000 - 1 <= since / 1000) {
            Thread.sleep(50);
        }
    }

    private static long id(String sql) {
        // UserDb.rows ends each row with ";", which is cut off here, so the query must return one
        // row of one column; an empty result throws.
        String r = UserDb.rows(sql);
        return Long.parseLong(r.substring(0, r.length() - 1));
    }

    @Test
    public void changedRowsGoUpAndTheServersRowsAndDeletionsComeDown() throws Exception {
        agent("13800000921");
        // the agent's other phone: a customer and two schedules, and it deleted customer 5000
        String other = Accounts.token(tel, PWD);
        long lisi = upload(other, "Cus", new JSONObject().put("ID0", LOCAL + "001").put("name0", "李四").put("tel0", "13900000002"))[0];
        long[] wkc = upload(other, "WKC",
                new JSONObject().put("ID0", LOCAL + "001").put("title0", "对方的日程").put("begin_time", "2030-01-02 09:00:00"),
                new JSONObject().put("ID0", LOCAL + "002").put("title0", "取消的日程").put("begin_time", "2030-01-03 09:00:00"));
        // The other phone reports customer 5000 as deleted, so the download must remove it here.
        otherPhone(other, "tp=updeldata", "{\"del_data\":[{\"datType\":\"Cus\",\"datid\":\"5000\"}]}");
        // Taken after the other phone's changes so serverSecondPassed can wait until the server
        // will hand them out.
        long changed = System.currentTimeMillis();

        // this phone: a new customer with a visit, a new schedule; 王五 (5000) and his visit came
        // down before; the schedule the other phone added was deleted here (SY_DelMark)
        UserDb.insert("CRM_Customer", "ID0", LOCAL + "005", "name0", "张三", "tel0", "13900000001", "edit_type", 1);
        UserDb.insert("CRM_CusVisit", "ID0", LOCAL + "006", "cus_id", LOCAL + "005", "desc0", "谈续保",
                "order_time", "2030-01-05 10:00:00", "edit_type", 1);
        UserDb.insert("SY_WKCalendar", "ID0", LOCAL + "007", "title0", "开会", "begin_time", "2030-01-04 14:30:00", "edit_type", 1);
        // No edit_type here: these rows stand for data downloaded before, which the download's
        // deletions must remove.
        UserDb.insert("CRM_Customer", "ID0", 5000, "name0", "王五", "tel0", "13900000005");
        UserDb.insert("CRM_CusVisit", "ID0", 5001, "cus_id", 5000, "desc0", "送资料");
        // A deletion mark for the schedule the other phone uploaded second; the upload must send
        // it and then clear the table.
        UserDb.insert("SY_DelMark", "ID0", 1, "datType", "WKC", "datid", wkc[1], "tm", "2030-01-01 00:00:00");

        // the background service starts the sync; it waits for a network
        serverSecondPassed(changed);
        main = Robolectric.buildService(SvrMain.class, new Intent(AgentBridge.mainSvrName())).create();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is made connected before the connectivity broadcast, and idling the main
        // looper runs the receivers.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Workers.wakeOnce(SyncService.class.getName());
        // upload, download, then the phone's contacts: the time of that is kept
        Waits.until("a sync pass", new Waits.Condition() {
            public boolean met() {
                // The stored sync time is empty until a pass has ended.
                return AppUtils.getStoredValue("update", "SyncTime", app).length() > 0;
            }
        });

        // up: new ids from the server, the visit follows its customer
        long zhang = id("select ID0 from CRM_Customer where name0='张三' and edit_type=0");
        // The customer got a server id, i.e. one without the local prefix.
        assertTrue(zhang < 9000000000000000000L);
        assertEquals("张三", onServer("Cus", zhang).get("name0"));
        long visit = id("select ID0 from CRM_CusVisit where desc0='谈续保' and edit_type=0 and cus_id=" + zhang);
        // The visit's cus_id was changed from the local id to the customer's new server id.
        assertEquals(String.valueOf(zhang), String.valueOf(onServer("CusVisit", visit).get("cus_id")));
        long meeting = id("select ID0 from SY_WKCalendar where title0='开会' and edit_type=0");
        assertEquals("开会", onServer("WKC", meeting).get("title0"));
        assertNull(onServer("WKC", wkc[1]));
        assertEquals("", UserDb.rows("select * from SY_DelMark"));
        // down: the other phone's rows and deletions
        assertEquals("李四|13900000002;", UserDb.rows("select name0,tel0 from CRM_Customer where ID0=" + lisi));
        assertEquals("对方的日程|2030-01-02 09:00:00;", UserDb.rows("select title0,begin_time from SY_WKCalendar where ID0=" + wkc[0]));
        assertEquals("", UserDb.rows("select * from SY_WKCalendar where ID0=" + wkc[1]));
        assertEquals("", UserDb.rows("select * from CRM_Customer where ID0=5000"));
        // The visit goes together with its deleted customer.
        assertEquals("", UserDb.rows("select * from CRM_CusVisit where ID0=5001"));
        // Only 张三 and 李四 remain: 王五 was deleted and no other customer was made.
        assertEquals("2;", UserDb.rows("select count(*) from CRM_Customer"));
    }

    @Test
    public void aDroppedSessionIsRenewedWithTheSavedLoginAndARefusedLoginUploadsNothing() throws Exception {
        agent("13800000922");
        UserDb.insert("CRM_Customer", "ID0", LOCAL + "005", "name0", "张三", "tel0", "13900000001", "edit_type", 1);
        SyncUploadTask up = new SyncUploadTask();
        up.enableAll(app);

        // the server forgot the session: the upload fails and the token is dropped
        SvrMain.token = "0123456789abcdef0123456789abcdef";
        assertFalse(up.runSync().success);
        assertNull(SvrMain.token);
        // The failed pass leaves the row marked for upload.
        assertEquals("1;", UserDb.rows("select edit_type from CRM_Customer"));

        // the password was changed on another phone: no login, nothing sent, nothing to retry
        AppUtils.saveStoredValue("Login", "pass", "wrong-pass", app);
        SyncResult refused = up.runSync();
        // A refused login counts as success with nothing more to do, so no retry is scheduled and
        // the row stays unsent.
        assertTrue(refused.success);
        assertFalse(refused.hasMore);
        assertNull(SvrMain.token);
        assertEquals("1;", UserDb.rows("select edit_type from CRM_Customer"));

        // with the right password saved again the next pass logs in and sends the row
        AppUtils.saveStoredValue("Login", "pass", PWD, app);
        assertTrue(up.runSync().success);
        // The pass logged in with the saved password and holds a fresh token.
        assertNotNull(SvrMain.token);
        long zhang = id("select ID0 from CRM_Customer where edit_type=0");
        assertEquals("张三", onServer("Cus", zhang).get("name0"));
    }

    @Test
    public void deletionMarksRefusedByTheServerAreSentAgainNextTime() throws Exception {
        agent("13800000924");
        String other = Accounts.token(tel, PWD);
        long wkc = upload(other, "WKC", new JSONObject().put("ID0", LOCAL + "001").put("title0", "取消的日程")
                .put("begin_time", "2030-01-03 09:00:00"))[0];
        UserDb.insert("SY_DelMark", "ID0", 1, "datType", "WKC", "datid", wkc, "tm", "2030-01-01 00:00:00");
        SyncUploadTask up = new SyncUploadTask();
        up.enableAll(app);

        // the server forgot the session and refuses the deletions: the mark is kept
        SvrMain.token = "0123456789abcdef0123456789abcdef";
        up.runSync();
        // Both the mark and the server row survive the refused pass.
        assertEquals("WKC|" + wkc + ";", UserDb.rows("select datType,datid from SY_DelMark"));
        assertNotNull(onServer("WKC", wkc));

        // the next pass logs in again and sends it
        SyncUploadTask.enableDelMark();
        assertTrue(up.runSync().success);
        assertNull(onServer("WKC", wkc));
        assertEquals("", UserDb.rows("select * from SY_DelMark"));
    }

    @Test
    public void manyRowsComeDownAPageAtATime() throws Exception {
        agent("13800000923");
        String other = Accounts.token(tel, PWD);
        // Each row has its own local id and phone number, 450 in all.
        JSONObject[] rows = new JSONObject[450];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new JSONObject().put("ID0", LOCAL + (100 + i)).put("name0", "客户" + i).put("tel0", "139" + (10000000 + i));
        }
        upload(other, "Cus", rows);
        serverSecondPassed(System.currentTimeMillis());

        DataSyncTask down = new DataSyncTask();
        down.attachContext(app);
        // A single call fetches every page: all 450 rows arrive and hasMore is false.
        SyncResult r = down.getOrdinalMap();
        assertTrue(r.success);
        assertFalse(r.hasMore);
        assertEquals("450;", UserDb.rows("select count(*) from CRM_Customer"));
        // nothing new: the next pass asks and takes nothing
        assertTrue(down.getOrdinalMap().success);
        assertEquals("450;", UserDb.rows("select count(*) from CRM_Customer"));
    }
}

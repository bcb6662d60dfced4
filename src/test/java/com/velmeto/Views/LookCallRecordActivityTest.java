/*
 * Checks that the call-record screen lists only the calls of the customer whose id arrives in the
 * intent, that each row shows the caller's name and length, and that tapping a row plays its
 * recording. Calls go straight into the database through CallTelLogDao before the activity is
 * built, so the screen finds them during setup. The MediaPlayer shadow is given the recording's
 * duration, and a create listener captures the player that the tap makes. A customer with no calls
 * leaves the list without an adapter.
 */
package com.velmeto.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.CallTelLogDao;
import cn.com.dalveria.model.UploadRecord;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
public class LookCallRecordActivityTest {
    /**
     * Robolectric's application context, shared by the database writes and the intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener when the screen makes a MediaPlayer, so it stays null until a row
     * is tapped.
     */
    private ShadowMediaPlayer played;

    @Before
    public void setUp() {
        // Each test starts from reset accounts and a fixed SvrMain.appKey, so earlier tests leave
        // no state behind.
        Accounts.reset();
        SvrMain.appKey = "a13800000081";
    }

    /**
     * Stores one call by the same DAO path the app uses: CallTelLogDao.insert collects statements
     * into sql, and executeBatch runs them. The database is closed again before the screen opens
     * it. All three times are set to now.
     */
    private void addCall(long customer, String name, int seconds, String file) {
        DbHelper db = new DbHelper(app);
        db.open();
        UploadRecord call = new UploadRecord();
        call.targetId = customer;
        call.targetName = name;
        call.length = seconds;
        call.fileName = file;
        call.beginTime = new Date();
        call.countTime = new Date();
        call.displayTime = new Date();
        ArrayList<Object> sql = new ArrayList<Object>();
        CallTelLogDao.insert(db, call, sql, false);
        db.executeBatch(sql);
        db.close();
    }

    private LookCallRecordActivity open(long customer) {
        // the customer's id as a string, as the other call lists pass it
        Intent intent = new Intent(app, LookCallRecordActivity.class).putExtra("id0", " " + customer);
        // setup() runs create, start and resume, so the list is filled by the time get() returns.
        return Robolectric.buildActivity(LookCallRecordActivity.class, intent).setup().get();
    }

    @Test
    public void aCustomersCallsAreListedAndATappedOnePlaysItsRecording() {
        addCall(7, "李四", 65, "/sdcard/bxmm/voice/call1.amr");
        addCall(8, "王五", 10, "/sdcard/bxmm/voice/call2.amr");
        addCall(7, "李四", 120, "/sdcard/bxmm/voice/call3.amr");
        LookCallRecordActivity calls = open(7);
        ListView list = (ListView) calls.findViewById(R.id.callListview);
        ListAdapter rows = list.getAdapter();
        // Three calls are stored but only customer 7's two are listed, so customer 8's call is
        // filtered out.
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, list);
        // The first row is the 65-second call: the name, three spaces, the seconds, then four
        // spaces.
        assertTrue(((TextView) first).getText().toString().startsWith("李四   65    "));
        // a recycled row shows its own call
        assertTrue(((TextView) rows.getView(1, first, list)).getText().toString().startsWith("李四   120    "));

        // Registers a 120000 ms duration for call3's path so the shadow player can load that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/bxmm/voice/call3.amr"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                played = shadow;
            }
        });
        // Position 1 is customer 7's second call, the 120-second one recorded to call3.amr.
        list.performItemClick(null, 1, 1);
        assertEquals(DataSource.toDataSource("/sdcard/bxmm/voice/call3.amr"), played.getDataSource());
        // STARTED shows that the screen both set the data source and started playback.
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

        // a customer without calls gets an empty screen
        assertNull(((ListView) open(9).findViewById(R.id.callListview)).getAdapter());
    }
}

/*
 * Drives the customer position picker the way the customer screens open it. Each test inserts a
 * customer row through DbHelper and CustomerDao, builds the activity with the customer's
 * coordinates, id and the "cus" type as extras, and feeds it map taps directly. It then reads the
 * row back to see whether a button press wrote the new point. The first test starts from a stored
 * 0,0 and checks that the last tap wins on save; the second starts from a known point and checks
 * that closing leaves the row as it was.
 */
package com.velmeto.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.amap.api.maps2d.model.LatLng;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmmsvr.SvrMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class GetMapPosActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Accounts.reset();
        SvrMain.appKey = "a13800000061";
    }

    /**
     * x is stored as longitude and y as latitude, the same mapping open uses for the "x" and "y"
     * extras.
     */
    private long addCustomer(String name, double x, double y) {
        DbHelper db = new DbHelper(app);
        db.open();
        CustomerRecord cus = new CustomerRecord();
        cus.name = name;
        cus.telephone = "13900000061";
        cus.longitude = x;
        cus.latitude = y;
        long id = CustomerDao.insert(db, cus);
        db.close();
        return id;
    }

    /**
     * Reads the row back on a fresh connection, so assertions see what the activity wrote rather
     * than the record object given to addCustomer.
     */
    private CustomerRecord customer(long id) {
        DbHelper db = new DbHelper(app);
        db.open();
        CustomerRecord cus = CustomerDao.findCustomer(db, id);
        db.close();
        return cus;
    }

    /** As the customer screens (AddCusActivity, CustomerDetilsAct, EditCusMsgAct) open the picker. */
    private GetMapPosActivity open(long id) {
        CustomerRecord cus = customer(id);
        Intent intent = new Intent(app, GetMapPosActivity.class);
        intent.putExtra("x", cus.longitude);
        intent.putExtra("y", cus.latitude);
        intent.putExtra("cusID", cus.recordId);
        intent.putExtra("type", "cus");
        // setup() takes the activity through create, start and resume, so the marker and button
        // state are in place when this returns.
        return Robolectric.buildActivity(GetMapPosActivity.class, intent).setup().get();
    }

    @Test
    public void aTappedPointIsSavedAsTheCustomersPosition() {
        long id = addCustomer("周九", 0, 0);
        GetMapPosActivity picker = open(id);
        Button ok = (Button) picker.findViewById(R.id.btnOK);
        assertEquals("保存位置", ok.getText().toString());
        assertEquals("关闭", ((Button) picker.findViewById(R.id.btnCancle)).getText().toString());
        // With the stored point at 0,0 nothing is marked yet, so saving stays disabled until a
        // tap.
        assertFalse(ok.isEnabled());

        // taps on the map (the SDK hands them to the screen) place the marker, then move it
        picker.onMapClick(new LatLng(30.5, 114.3));
        // The second tap moves the one marker instead of adding another; the assertion below
        // expects latitude 30.6, not 30.5.
        picker.onMapClick(new LatLng(30.6, 114.4));
        assertTrue(ok.isEnabled());
        assertEquals(30.6, picker.marker.getPosition().latitude, 1e-9);
        ok.performClick();

        CustomerRecord saved = customer(id);
        // LatLng takes latitude first, so the tap at (30.6, 114.4) is saved as longitude 114.4 and
        // latitude 30.6.
        assertEquals(114.4, saved.longitude, 1e-9);
        assertEquals(30.6, saved.latitude, 1e-9);
        ShadowActivity shadow = shadowOf(picker);
        // On save the picker returns result code 1 and echoes the new point back as "x"
        // (longitude) and "y" (latitude).
        assertEquals(1, shadow.getResultCode());
        assertEquals(114.4, shadow.getResultIntent().getDoubleExtra("x", 0), 1e-9);
        assertEquals(30.6, shadow.getResultIntent().getDoubleExtra("y", 0), 1e-9);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aKnownPositionIsShownAndClosingKeepsIt() {
        long id = addCustomer("吴十", 104.06, 30.67);
        GetMapPosActivity picker = open(id);
        // the saved point is marked and can be saved again as it is
        assertTrue(picker.findViewById(R.id.btnOK).isEnabled());
        assertEquals(30.67, picker.marker.getPosition().latitude, 1e-9);
        assertEquals(104.06, picker.marker.getPosition().longitude, 1e-9);

        // This tap moves the marker, but the close discards it, so the stored longitude stays
        // 104.06.
        picker.onMapClick(new LatLng(31.0, 105.0));
        picker.findViewById(R.id.btnCancle).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(104.06, customer(id).longitude, 1e-9);
    }
}

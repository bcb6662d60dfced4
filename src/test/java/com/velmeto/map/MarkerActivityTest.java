/*
 * Exercises the map screen against a test backend held in a class rule. It covers setting a home
 * or company position through the position menu, which saves both to the server and to stored
 * values on the phone. It also covers finding other users near the saved place and opening their
 * site, marking the user's own customers that have coordinates, and refusing to save without a
 * login or without a picked point. Map taps go straight to onMapClick, and markers are looked up
 * by title among the map's screen markers. Saving and the nearby search finish later, so the tests
 * wait for a new toast or for markerInfos to be filled before asserting.
 */
package com.velmeto.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.Map;

import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;
import net.dalveria.bxmm.testing.Accounts;
import net.dalveria.bxmm.testing.AppTestRunner;
import net.dalveria.bxmm.testing.BackendRule;
import net.dalveria.bxmm.testing.Waits;
import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CloudMore.MoreNavigation;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MarkerActivityTest {
    /**
     * As a class rule, one backend instance serves every test in the class, and each test
     * registers its own phone number.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Accounts.reset();
        // Clears recorded dialogs so getLatestAlertDialog in setPosition returns the menu opened
        // in this test, not one from an earlier test.
        ShadowAlertDialog.reset();
    }

    /** As MoreActivity's 地图 item opens it. */
    private MarkerActivity open() {
        return Robolectric.buildActivity(MarkerActivity.class, new Intent(app, MarkerActivity.class)).setup().get();
    }

    /** The position menu, a pick on the map and 确定, as the user sets home or company. */
    private void setPosition(final MarkerActivity map, boolean home, LatLng pos) throws Exception {
        // The same button opens the menu and, once a kind is chosen, turns into 确定 for confirming
        // the pick; the text check below pins that switch.
        map.findViewById(R.id.btnMyPos).performClick();
        View menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        menu.findViewById(home ? R.id.btnSetMyHomePos : R.id.btnSetMyCoPos).performClick();
        assertEquals("确定", ((Button) map.findViewById(R.id.btnMyPos)).getText().toString());
        // A first tap 0.1 degrees north, followed by the real point, shows that only the last pick
        // is saved.
        map.onMapClick(new LatLng(pos.latitude + 0.1, pos.longitude));
        map.onMapClick(pos);
        // The toast count is taken before the click, so the wait ends on the toast the save
        // produces, whether it reports success or failure.
        final int toasts = ShadowToast.shownToastCount();
        map.findViewById(R.id.btnMyPos).performClick();
        Waits.until("the position to be saved", new Waits.Condition() {
            public boolean met() {
                return ShadowToast.shownToastCount() > toasts;
            }
        });
    }

    /**
     * Returns the first marker with the given title, or null when none has it, which the tests use
     * to check that a marker is absent.
     */
    private static Marker marker(MarkerActivity map, String title) {
        for (Marker m : map.aMap.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void positionsAreSavedAndOtherUsersNearbyAreFound() throws Exception {
        // 孙八 saves the place of the company, to the server and to the phone
        String uidB = Accounts.register(backend, "13800000071", "孙八", "secret1");
        Accounts.logIn(app, "13800000071", "secret1");
        MarkerActivity map = open();
        setPosition(map, false, new LatLng(30.53, 114.37));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("设置我的位置", ((Button) map.findViewById(R.id.btnMyPos)).getText().toString());
        // Coordinates are stored as text in the "map_my_pos" store, with co_ keys for the company
        // and home_ keys for home.
        assertEquals("30.53", AppUtils.getStoredValue("map_my_pos", "co_lat", app));
        assertEquals("114.37", AppUtils.getStoredValue("map_my_pos", "co_lng", app));
        // Walks the backend's raw store: positions, then the user id, then "2", the slot the
        // company position lands in.
        Map<String, Object> saved = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>)
                backend.server.store.db.get("positions")).get(uidB)).get("2");
        assertEquals(30.53, ((Number) saved.get("lat")).doubleValue(), 1e-9);
        // the company is on the map and the map opens there next time
        assertNotNull(marker(map, "公司"));
        // A second opening of the screen centres on the stored company point, checked only to
        // 1e-4.
        assertEquals(30.53, open().aMap.getCameraPosition().target.latitude, 1e-4);

        // 周九 looks around the same place and finds 孙八
        Accounts.reset();
        Accounts.register(backend, "13800000072", "周九", "secret1");
        Accounts.logIn(app, "13800000072", "secret1");
        map = open();
        // A final copy is needed for the anonymous Condition, because map is reassigned above.
        final MarkerActivity nearby = map;
        map.findViewById(R.id.btnNearByMan).performClick();
        Waits.until("the users nearby", new Waits.Condition() {
            public boolean met() {
                return nearby.markerInfos != null;
            }
        });
        assertEquals(1, map.markerInfos.length);
        assertEquals("孙八", map.markerInfos[0].name);
        // Only the other user's company point exists, and the search returns it with type 2.
        assertEquals(2, map.markerInfos[0].type);
        assertEquals(Long.parseLong(uidB), map.markerInfos[0].userId);
        Marker found = marker(map, "孙八");
        assertEquals("点击查看他的微网站！", found.getSnippet());
        // Tapping the info window opens MoreNavigation on the user's site, with a URL built from
        // the user id.
        map.onInfoWindowClick(found);
        Intent site = shadowOf(map).getNextStartedActivity();
        assertEquals(MoreNavigation.class.getName(), site.getComponent().getClassName());
        assertEquals("孙八的微网站", site.getStringExtra("title"));
        assertEquals("http://www.server.example/wx/Ph/home.ashx?uid=" + uidB, site.getStringExtra("url"));
    }

    @Test
    public void myCustomersWithAPlaceAreMarkedAndOpenTheirCard() throws Exception {
        Accounts.register(backend, "13800000073", "吴十", "secret1");
        Accounts.logIn(app, "13800000073", "secret1");
        DbHelper db = new DbHelper(app);
        db.open();
        CustomerRecord placed = new CustomerRecord();
        placed.name = "郑一";
        placed.longitude = 114.30;
        placed.latitude = 30.60;
        long id = CustomerDao.insert(db, placed);
        // This customer gets no coordinates set, and the null check below shows it gets no marker.
        CustomerRecord nowhere = new CustomerRecord();
        nowhere.name = "王二";
        CustomerDao.insert(db, nowhere);
        db.close();

        MarkerActivity map = open();
        // The customer markers are asserted right after the click with no wait, so they are placed
        // without the backend.
        map.findViewById(R.id.btnMyCus).performClick();
        Marker cus = marker(map, "郑一");
        assertNotNull(cus);
        assertEquals(null, marker(map, "王二"));
        map.onInfoWindowClick(cus);
        Intent card = shadowOf(map).getNextStartedActivity();
        assertEquals(CusMsgTabActivity.class.getName(), card.getComponent().getClassName());
        // The customer card gets its customer through a static selected id on CustomerMainAct, not
        // through an intent extra.
        assertEquals(id, CustomerMainAct.selectedCustomerId);

        // A fixed marker that is not a user's also sits on the map, and it opens a site for a set
        // uid.
        map.onInfoWindowClick(marker(map, "示例平台"));
        assertEquals("http://www.server.example/wx/ph/home.ashx?uid=439",
                shadowOf(map).getNextStartedActivity().getStringExtra("url"));

        // 确定 without a point picked saves nothing
        map.findViewById(R.id.btnMyPos).performClick();
        View menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        menu.findViewById(R.id.btnSetMyHomePos).performClick();
        map.findViewById(R.id.btnMyPos).performClick();
        // Choosing home and confirming with no tap gives this toast and leaves home_lat empty.
        assertEquals("您未在地图上选择一个位置", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getStoredValue("map_my_pos", "home_lat", app));
    }

    @Test
    public void withoutALoginThePositionIsNotSaved() throws Exception {
        MarkerActivity map = open();
        // setPosition still returns here, because the failure toast also raises the toast count it
        // waits on.
        setPosition(map, true, new LatLng(30.5, 114.3));
        assertEquals("由于：请先登录保存信息失败", ShadowToast.getTextOfLatestToast());
        // The failed server save also leaves the phone copy empty.
        assertEquals("", AppUtils.getStoredValue("map_my_pos", "home_lat", app));
    }
}

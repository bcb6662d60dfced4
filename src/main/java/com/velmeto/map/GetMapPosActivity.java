/*
 * Lets the user pick a point on an AMap map view. On creation it centres the camera on a stored
 * home position, else a stored company position, else a fixed fallback point. A tap places one
 * marker, or moves it, and enables the OK button. When started with type "cus" and nonzero
 * coordinates, it centres there and places the marker as if tapped. The map view gets each
 * Activity lifecycle call forwarded to it.
 */
package com.velmeto.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.db.DbHelper;
import net.dalveria.bxmm.R;

public class GetMapPosActivity extends Activity implements AMap.OnMapClickListener{
    private MapView mapView;
    private AMap map;
    /**
     * Null until the first tap; afterwards the same marker is moved, so at most one marker exists.
     */
    Marker marker = null;// 用户所选位置的标记

    public static final LatLng chengduPos = new LatLng(30.679879, 104.064855);// 成都经纬度
    public static final LatLng xianPos = new LatLng(34.341568, 108.940174);// 西安经纬度

    String type;
    /**
     * Read from the "cusID" extra only when type is "cus"; otherwise it keeps the default 0.
     */
    long cusId;

    Button okButton,cancelButton;

    @Override
    public final void onMapClick(LatLng latLng) {
        if(marker == null){
            MarkerOptions mo = new MarkerOptions();
            mo.position(latLng);
            mo.title("您选择的位置").snippet("您选择的位置");
            mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_cus));
            marker = map.addMarker(mo);
        }
        else
        {
            marker.setPosition(latLng);
        }

        // OK stays disabled from onCreate until this first runs, so it can only be pressed once a
        // position exists.
        Button btn=(Button)this.findViewById(R.id.btnOK);
        btn.setEnabled(true);

    }

    private double defaultLat = 30.532492;
    private double defaultLng = 114.373745;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_getpos_act);

        mapView = (MapView) findViewById(R.id.map);
        // 将保存的状态交给地图视图
        mapView.onCreate(savedInstanceState);

        // 优先使用家庭位置，其次公司位置
        LatLng homePos = null;
        LatLng defPos = null;
        try{
            DbHelper db = new DbHelper(this);
            db.open();
            KeyValueStore kvs = new KeyValueStore(db);
            kvs.useTable("map_my_pos");

            db.close();

            // Home is read first. If either number fails to parse, the outer catch leaves both
            // positions null and the fallback point is used.
            String strLat = kvs.getValue("home_lat");
            if(strLat != null && strLat.length() > 0){
                String strLng = kvs.getValue("home_lng");
                double lat = Double.parseDouble(strLat);
                double lng = Double.parseDouble(strLng);

                homePos = new LatLng(lat,lng);
            }

            // A failure reading the company position falls back to home instead of losing it.
            try{
                strLat = kvs.getValue("co_lat");
                if(strLat != null && strLat.length() > 0){
                    String strLng = kvs.getValue("co_lng");
                    double lat = Double.parseDouble(strLat);
                    double lng = Double.parseDouble(strLng);

                    defPos = new LatLng(lat,lng);

                    // Home wins when both are stored. Example: home (30.5, 114.3) and company
                    // (30.6, 114.4) centre the camera on home.
                    if(homePos != null){
                        defPos = homePos;
                    }
                }
                else {
                    // With no company value, the default is home, which may still be null.
                    defPos = homePos;
                }
            }
            catch (Exception e){
                defPos = homePos;
            }
        }
        catch (Exception e){
            // 读取失败时使用默认位置
        }

        // Used when neither position is stored or reading them failed.
        if (defPos == null) {
            defPos = new LatLng(30.526088,114.367477);
        }

        //设置默认位置
        if (map == null) {
            // The map is taken once, given this activity as its tap listener and moved to the
            // chosen default.
            map = mapView.getMap();
            map.setOnMapClickListener(GetMapPosActivity.this);

            CameraUpdate cu = CameraUpdateFactory.newLatLng(defPos);

            map.moveCamera(cu);
        }

        type = "";
        cancelButton = (Button)this.findViewById(R.id.btnCancle);
        cancelButton.setOnClickListener(new FinishClickListener(this));

        okButton=(Button)this.findViewById(R.id.btnOK);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new ConfirmPosClickListener(this));

        Bundle bunde = this.getIntent().getExtras();
        if(bunde != null){
            // Prefixing "" turns a missing type into the text "null", so the equals check below
            // cannot throw.
            type = "" + bunde.getString("type");

            if(type.equals("cus")){
                double x = bunde.getDouble("x");
                double y = bunde.getDouble("y");
                // The extras give x as longitude and y as latitude, since LatLng takes latitude
                // first; a zero in either skips the preset. Example: x=104.06, y=30.68 gives
                // LatLng(30.68, 104.06).
                if(x != 0 &&  y != 0){
                    CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(y,x));
                    map.moveCamera(cu);
                    // Reuses the tap handler, so the marker is placed and OK is enabled exactly as
                    // for a user tap.
                    onMapClick(new LatLng(y,x));
                }

                cusId = bunde.getLong("cusID");

                // In customer mode, the same two buttons are relabelled as close and save
                // position.
                cancelButton.setText("关闭");
                okButton.setText("保存位置");
            }
        }

    }

    /**
     * 将生命周期转发给地图视图
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 将生命周期转发给地图视图
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 保存地图视图的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 将生命周期转发给地图视图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


}

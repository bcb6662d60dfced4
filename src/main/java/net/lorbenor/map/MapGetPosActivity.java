/*
 * Lets the user pick one point on a 2D AMap map and enables the OK button once a point is picked.
 * The map first centres on a stored home position, then a stored company position, then a fixed
 * fallback. Each tap places a single marker or moves it. When started with a "type" extra of
 * "cus", the activity also centres on the customer's saved coordinates and marks them through the
 * same tap handler. It then keeps the customer id and relabels both buttons. The activity forwards
 * its lifecycle callbacks to the MapView.
 */
package net.lorbenor.map;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.store.PrefsStore;

public class MapGetPosActivity extends Activity implements AMap.OnMapClickListener {

    private MapView mapView;
    private AMap aMap;
    String type;
    long cusId;
    Button okButton;
    Button cancelButton;
    /**
     * Stays null until the first tap; after that onMapClick only moves this marker, so the map
     * never shows more than one picked point.
     */
    Marker marker = null;
    private double defaultLat = 30.532492;
    private double defaultLng = 114.373745;
    public static final LatLng chengduLatLng = new LatLng(30.679879, 104.064855);
    public static final LatLng xianLatLng = new LatLng(34.341568, 108.940174);

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_getpos_act);
        mapView = (MapView) findViewById(R.id.map);
        // Must run before initMapPosition, which asks this view for its map.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Runs before the extras are read because the "cus" branch below calls aMap.moveCamera and
        // onMapClick, which need aMap. setupButtons must also come first, since that branch
        // relabels cancelButton and okButton.
        initMapPosition();
        type = "";
        setupButtons();
        // 得到type
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Appending to "" turns a missing "type" extra into the text "null" rather than a null
			// reference, so the equals check below cannot throw.
			type = type + bundle.getString("type");
			if (type.equals("cus")) {
				// 客户
				double x = bundle.getDouble("x");
				double y = bundle.getDouble("y");
				// A zero in either coordinate counts as no saved position. x is the longitude and
				// y the latitude, hence LatLng(y, x).
				if (x != 0 && y != 0) {
					// 移到原位置
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(y, x), 13));
					LatLng cusLatLng=new LatLng(y, x);
					// Goes through the tap handler so the existing position gets the marker and OK
					// is enabled, just as if the user had tapped it.
					onMapClick(cusLatLng);
				}
				//写入CID
				cusId = bundle.getLong("cusID");
				// 修改按钮文字
				cancelButton.setText("关闭");
				okButton.setText("保存位置");
			}
		}
    }

   
    public void setupButtons() {
		cancelButton = (Button) this.findViewById(R.id.btnCancle);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton = (Button) this.findViewById(R.id.btnOK);
		// Stays disabled until onMapClick has placed a marker.
		okButton.setEnabled(false);// 没选之前不可用
		okButton.setOnClickListener(new OkClickListener(this));
	}

    private void initMapPosition() { 
        {
            LatLng pos = null;
            try {

                DbHelper2 dh = new DbHelper2(this);
                dh.open();
                PrefsStore prefs = new PrefsStore(dh);
                String bundle = "map_my_pos";
                prefs.load(bundle);
                // The database is closed as soon as load returns; only the loaded store is read
                // afterwards.
                dh.close();
                {
                    String str = prefs.get("home_lat");
                    // Only the latitude string is checked for emptiness; the longitude goes
                    // straight to parseDouble. Any exception jumps to the empty catch, so a bad
                    // home value also skips the company lookup and leaves pos null.
                    if (str != null && str.length() > 0) {
                        String str2 = prefs.get("home_lng");
                        double a = Double.parseDouble(str);
                        double b = Double.parseDouble(str2);
                        pos = new LatLng(a, b);
                    }

                }
                //公司地址
                {
                    String str = prefs.get("co_lat");
                    if (str != null && str.length() > 0) {
                        String str2 = prefs.get("co_lng");
                        double a = Double.parseDouble(str);
                        double b = Double.parseDouble(str2);
                        LatLng coPos = new LatLng(a, b);
                        // The company position is used only when no home position was found, so
                        // home wins when both are stored.
                        if (pos == null)  //未取到家庭位置时用公司位置
                            pos = coPos;
                    }

                }

            } catch (Exception e) {

            }
            // 如pos为空，则使用默认位置
            
            LatLng defaultHomePos=new LatLng(30.526088, 114.367477);
            if (pos == null) {
                pos = defaultHomePos;
            }
            // The guard makes map setup happen only once and routes every map tap to onMapClick.
            // Zoom 13 is the same level used for a customer's position in onCreate.
            if (aMap == null) {
                aMap = mapView.getMap();
                aMap.setOnMapClickListener(this); 
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 13));
            }
        }
    }   

    

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

   

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }




	@Override
	public void onMapClick(LatLng clickLatLng) {
		// 点击后放置(移动)标记
        if (marker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(clickLatLng);
            markerOption.title("您选择的位置").snippet("您选择的位置");
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_cus));
            marker = aMap.addMarker(markerOption);
            
        } else {
            marker.setPosition(clickLatLng);
        }
        // Enabling OK on every tap is harmless; what matters is that it only becomes enabled once
        // a marker exists.
        Button btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setEnabled(true);
		
	}


    

    
}

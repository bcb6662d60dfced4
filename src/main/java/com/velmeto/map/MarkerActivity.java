/*
 * Map screen that shows either the locally stored customers (agent build) or nearby people fetched
 * from the server, and lets the user set a home or company position. onCreate restores saved
 * positions from the map_my_pos key-value table, centres the camera and wires buttons to small
 * listener classes that call back into this activity. The mode field drives behaviour:
 * loadCustomers sets 3, showMarkerInfos sets 4, and startPickingPos sets 2 so map taps place a
 * single marker. In mode 2, onMyPosClick saves the pick through SavePosTask; otherwise it opens
 * the set-position menu. Markers carry a MarkerInfo whose markerType chooses what
 * onInfoWindowClick opens.
 */
package com.velmeto.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMap.OnMarkerDragListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import net.dalveria.bxmm.R;
import net.velmeto.CloudAst.CusMsgTabActivity;
import net.velmeto.CloudAst.CustomerMainAct;
import net.velmeto.CloudMore.MoreNavigation;

import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.net.UebClient;

import com.velmeto.bridge.AgentBridge;

public class MarkerActivity extends Activity implements View.OnClickListener,
		InfoWindowAdapter, OnMarkerDragListener,
		OnMapLoadedListener, OnMarkerClickListener, OnInfoWindowClickListener,
		OnMapClickListener{

	private MapView mapView;
	AMap aMap;
	// 0: 普通, 2: 正在选择我的位置, 3: 显示我的客户, 4: 显示附近的人
	int mode = 0, lastMode;
	Button myPosButton;
	/**
	 * True while picking the home position and false for the company; onMapClick reads it to
	 * choose the marker icon, and SavePosTask reads it to choose the server type and the stored
	 * keys.
	 */
	boolean settingHome;
	/**
	 * selectedPos holds the last map tap in pick mode and is what SavePosTask sends and stores;
	 * homePos and companyPos stay null when nothing was saved.
	 */
	LatLng companyPos, homePos, defaultPos, selectedPos;
	AlertDialog menuDialog;
	boolean isAgent;
	
	/**
	 * The single marker placed in pick mode. It is reset to null whenever the map is cleared, so
	 * the next tap adds a new marker instead of moving one that was removed.
	 */
	private Marker selectedMarker = null;
	/**
	 * Filled by FetchNearbyTask. It is null until a fetch succeeds and again after a JSON error;
	 * while null, showMarkerInfos clears the map and draws nothing.
	 */
	MarkerInfo[] markerInfos = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_act);
		isAgent = AgentBridge.isAgentVersion();
		mapView = (MapView) findViewById(R.id.map);
		// The MapView receives the same lifecycle calls as the activity, here and in onResume,
		// onPause, onSaveInstanceState and onDestroy.
		mapView.onCreate(savedInstanceState);
		LatLng myPos = null;
		try {
			// 从数据库中取出保存的家和公司位置
			DbHelper helper = new DbHelper(this);
			helper.open();
			KeyValueStore store = new KeyValueStore(helper);
			store.useTable("map_my_pos");
			helper.close();
			homePos = null;
			companyPos = null;
			String lat, lng;
			lat = store.getValue("home_lat");
			// Home is preferred as the starting camera position; company is used only when no home
			// latitude is stored. A missing or unparsable longitude throws into the empty catch,
			// keeping whatever was parsed before it.
			if (lat != null && lat.length() > 0) {
				lng = store.getValue("home_lng");
				homePos = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				myPos = homePos;
			}
			lat = store.getValue("co_lat");
			if (lat != null && lat.length() > 0) {
				lng = store.getValue("co_lng");
				companyPos = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				if (myPos == null)
					myPos = companyPos;
			}
		} catch (Exception e) {
		}
		
		// Fallback camera centre when neither position is saved; loadCustomers also draws the
		// platform marker here.
		defaultPos = new LatLng(30.526088,114.367477);
		if (myPos == null) {
			myPos = defaultPos;
		}
		
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerDragListener((OnMarkerDragListener) this);// 设置自定义监听事件
			aMap.setOnMapLoadedListener((OnMapLoadedListener) this);// 设置地图加载监听事件
			aMap.setOnMarkerClickListener((OnMarkerClickListener) this);// 设置点击地图标记监听事件
			aMap.setOnInfoWindowClickListener((OnInfoWindowClickListener) this);
			aMap.setInfoWindowAdapter((InfoWindowAdapter) this);
			aMap.setOnMapClickListener((OnMapClickListener)this);
			aMap.moveCamera(CameraUpdateFactory.newLatLng(myPos));
		}
		Button nearbyManButton = (Button)findViewById(R.id.btnNearByMan);
		myPosButton = (Button)findViewById(R.id.btnMyPos);
		Button nearbyCusButton = (Button)findViewById(R.id.btnNearByCus);
		Button myCusButton = (Button)findViewById(R.id.btnMyCus);
		
		// Agent builds keep the customer buttons: the nearby-customer button shows the premium
		// notice and the my-customers button reloads local customers. Other builds hide both
		// buttons and relabel the nearby-people button to search for staff.
		if (isAgent) {
			nearbyCusButton.setOnClickListener(new AdvancedFeatureClickListener(this));
			myCusButton.setOnClickListener(new NearbyCustomerClickListener(this));
			if (AgentBridge.isAgentVersion()) {
				nearbyManButton.setVisibility(View.GONE);
			}
		} else {
			nearbyCusButton.setVisibility(View.GONE);
			myCusButton.setVisibility(View.GONE);
			nearbyManButton.setText("查找附近业务员");
		}
		nearbyManButton.setOnClickListener(new NearbyStaffClickListener(this));

		myPosButton.setOnClickListener(new MyPosClickListener(this));
		
		if (AgentBridge.isAgentVersion()) {
			nearbyCusButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Redraws the map with one marker per markerInfos entry, then centres the camera on the middle
	 * of their bounding box.
	 */
	private void showMarkerInfos() {
		mode = 4;
		aMap.clear();
		if (markerInfos != null) {
			// Latitude and longitude bounds are tracked in the X and Y variables respectively. For
			// example, entries at (30.5, 114.3) and (30.7, 114.5) give a centre of (30.6, 114.4).
			double maxX = 0, minX = 90, maxY = 0, minY = 360;
			for (int i = 0; i < markerInfos.length; i++) {
				MarkerInfo info = markerInfos[i];
				if (info.lat > maxX)
					maxX = info.lat;
				if (info.lat < minX)
					minX = info.lat;
				if (info.lng > maxY)
					maxY = info.lng;
				if (info.lng < minY)
					minY = info.lng;
				MarkerOptions markOption = new MarkerOptions();
				markOption.position(new LatLng(info.lat, info.lng));// 设置maker新位置
				String snippet;
				// A positive webType wins over a non-empty companyName; onInfoWindowClick tests
				// them in the same order, so the snippet matches the page that opens.
				if (info.webType > 0) {
					snippet = "点击查看他的微网站！";
				} else if (info.companyName.length() > 0){
					snippet = "点击查看他的微商城！";
				} else {
					snippet = "该用户暂时未建设微网站和微商城";
				}
				markOption.title(info.name).snippet(snippet);
				// Type 1 gets the home icon; any other value gets the company icon.
				if (info.type == 1) 
					markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_home));
				else
					markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_co));
				Marker marker = aMap.addMarker(markOption);
				// Attaching the MarkerInfo lets onInfoWindowClick find the entry behind the tapped
				// marker.
				marker.setObject(info);
			}
			// With an empty array the minimums keep their start values, so the camera is not
			// moved.
			if (minY != 360 && minX != 90) {
				double centerX = (maxX + minX) / 2, centerY = (maxY + minY) / 2;
				LatLng centerPos = new LatLng(centerX, centerY);
				aMap.moveCamera(CameraUpdateFactory.newLatLng(centerPos));
			}
		}
	}
	/**
	 * Stores the old mode in lastMode, then redraws: 3 loads customers, 4 shows fetched markers,
	 * and any other value (callers pass -1) returns to the build's default view, which is
	 * customers for agents and fetched markers otherwise.
	 */
	final void switchMode(int newMode) {
		lastMode = mode;
		switch (newMode) {
		case 3:
			loadCustomers();
			break;
		case 4:
			showMarkerInfos();
			break;
		default:
			if (isAgent) {
				loadCustomers();
			} else {
				showMarkerInfos();
			}
			break;
		}
	}
	@Override
	public final View getInfoWindow(Marker marker) {
		Log.v("1", "2");
		return null;
	}

	@Override
	public final View getInfoContents(Marker marker) {
		Log.v("1", "2");
		return null;
	}

	@Override
	public void onMapClick(LatLng latlng) {
		// Taps matter only in pick mode 2: the first tap adds a home or company marker, later taps
		// move it, and every tap updates selectedPos.
		if(mode == 2){
			MarkerOptions markOption = new MarkerOptions();
			if (selectedMarker == null) {
				
				markOption.position(latlng);// 设置maker新位置
				if (settingHome) { 
					markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_home));
					markOption.title("家").snippet("您正在设置您家的位置");
				} else {
					markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_co));
					markOption.title("公司").snippet("您正在设置您公司的位置");
				}
				selectedMarker = aMap.addMarker(markOption);
			} else {
				selectedMarker.setPosition(latlng);
			}
			selectedPos = latlng;
		} 
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		String alertMessage = new StringBuilder(String.valueOf(marker.getTitle())).append("拖动时当前位置:(lat,lng)\n(")
				.append(marker.getPosition().latitude).append(",").append(marker.getPosition().longitude)
				.append(")").toString();
	}

	@Override
	public void onMapLoaded() {
		// Nothing is drawn until the map has loaded; the first view is the same one switchMode(-1)
		// would choose.
		if (isAgent) {
			switchMode(3);
		} else {
			switchMode(4);
		}
		Log.v("1", "2");
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onClick(View v) {
		Log.v("1", "2");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	

	@Override
	public void onInfoWindowClick(Marker marker) {
		Object tag = marker.getObject();
		String title = null, url = null;
		if (tag != null && tag instanceof MarkerInfo) {
			MarkerInfo info = (MarkerInfo)tag;
			// markerType chooses the target. Type 1 opens the customer's detail tabs, type 2 opens
			// the person's web site or shop page in MoreNavigation, and type 4 opens the platform
			// site. Any other value does nothing.
			switch (info.markerType) {
				case 1: {
					// customer
					CustomerMainAct.selectedCustomerId = info.userId;
					Intent intent = new Intent();
					intent.setClass(this, CusMsgTabActivity.class);
					startActivityForResult(intent, 3);
				} break;
				case 2: {
					// user info
					if (info.webType > 0) {
						title = info.name + "的微网站";
						url = new StringBuilder(String.valueOf(UebClient.getBaseUrl())).append("wx/Ph/home.ashx?uid=").append(info.userId).toString();
					} else if (info.companyName.length() > 0) {
						title = info.name + "的微商城";
						url = new StringBuilder(String.valueOf(UebClient.getBaseUrl())).append("wx/Prd/ShowInsList.aspx?uid=").append(info.userId).toString();
					}
					// With neither a web site nor a shop, url stays null and nothing opens,
					// matching the snippet that tells the user none exists.
					if (url != null && url.length() > 1) {
						Intent intent = new Intent();  
						intent.putExtra("title", title);  
						intent.putExtra("flag", 1); 
						intent.putExtra("url", url); 
						intent.setClass(this, MoreNavigation.class); 
						startActivity(intent);
					}
				} break;
				
				case 4:
				{
					// 平台微网站
					Intent intent = new Intent();
					intent.putExtra("title", "示例平台微网站");
					intent.putExtra("flag", 1);
					intent.putExtra("url", new StringBuilder(String.valueOf(UebClient.getBaseUrl())).append("wx/ph/home.ashx?uid=439").toString());
					intent.setClass(this, MoreNavigation.class);
					startActivity(intent);
				} break;
			}
		}
	}
	
	/**
	 * Enters pick mode 2: clears all markers, forgets any earlier pick, turns the position button
	 * into a confirm button and closes the menu dialog that launched the pick.
	 */
	final void startPickingPos(boolean isHome) {
		settingHome = isHome;
		Toast.makeText(this, "请在地图上点击您的"+(isHome ? "家庭":"公司")+"位置，"
				+"然后点右上角确定！", Toast.LENGTH_LONG).show();
		mode = 2;
		aMap.clear();
		// Must be reset after aMap.clear(); otherwise onMapClick would move a marker that is no
		// longer on the map.
		selectedMarker = null;
		myPosButton.setText("确定");
		if (menuDialog != null)
			menuDialog.cancel();
	}
	/**
	 * The same button confirms a pick in mode 2 and opens the home/company menu otherwise.
	 */
	final void onMyPosClick() {
		if (mode == 2) {
			mode = 0;
			myPosButton.setText("设置我的位置");
			if (selectedMarker == null) {
				Toast.makeText(MarkerActivity.this, "您未在地图上选择一个位置", 
						Toast.LENGTH_LONG).show();
			} else {
				// SavePosTask reads settingHome and selectedPos before selectedMarker is nulled
				// below, and it calls switchMode(-1) itself when it finishes.
				SavePosTask task = new SavePosTask(this);
				task.executeWithDialog(this, "正在保存信息", "正在保存信息，请稍等");
			}
			// Clearing removes the picked marker. The default view is redrawn here only when
			// nothing was picked, because on the save path SavePosTask redraws when it finishes.
			aMap.clear();
			if (selectedMarker == null)
				switchMode(-1);
			selectedMarker = null;
		} else {
			LayoutInflater factory = LayoutInflater.from(this);// 提示框
			View menuView = factory.inflate(R.layout.map_menu, null);
			Button setHome = (Button)menuView.findViewById(R.id.btnSetMyHomePos);
			setHome.setOnClickListener(new HomePosClickListener(this));
			Button setCompany = (Button)menuView.findViewById(R.id.btnSetMyCoPos);
			setCompany.setOnClickListener(new CompanyPosClickListener(this));
			// For non-agent builds the menu's message text is blanked.
			if (!isAgent) {
				TextView tv = (TextView)menuView.findViewById(R.id.txtSetMapMsg);
				tv.setText("");
			}
			menuDialog = new AlertDialog.Builder(MarkerActivity.this)
					.setView(menuView)
					// 设置对话框显示的View对象
					.setPositiveButton("取消", new CancelDialogClickListener(this))
					// 设置取消按钮
					.show(); // 在按键响应事件中显示此对话框
		}
	}
	final void fetchNearbyStaff() {
		FetchNearbyTask task = new FetchNearbyTask(this);
		task.executeWithDialog(this, "正在获取信息", "正在获取信息，请稍等");
	}
	/**
	 * Switches to mode 3 and clears the map. It then draws every stored customer with non-zero
	 * coordinates, followed by the saved company and home markers and the platform marker at
	 * defaultPos.
	 */
	public final void loadCustomers(){
		mode = 3;
		aMap.clear();
		DbHelper helper = new DbHelper(this);
		helper.open();
		SqlStatement statement = new SqlStatement("select [ID0],[name0],[x0],[y0] from CRM_Customer where x0 != 0 and y0 != 0", true);
		Cursor cursor = null;
		try {
		cursor = helper.query(statement);
		while(cursor.moveToNext()){
			double x = cursor.getDouble(2);
			double y = cursor.getDouble(3);
			String name = cursor.getString(1);
			Long cusId = cursor.getLong(0);
			MarkerOptions markOption = new MarkerOptions();
			// x0 is longitude and y0 is latitude, so y goes first: a row with x0=114.36 and
			// y0=30.52 is placed at latitude 30.52, longitude 114.36.
			markOption.position(new LatLng(y,x));// 设置maker新位置
			markOption.title(name).snippet("");
			MarkerInfo info = new MarkerInfo(this);
			info.userId = cusId;
			info.lat = y;
			info.lng = x;
			info.name = name;
			info.markerType = 1;
			markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_cus));
			Marker marker = aMap.addMarker(markOption);
			marker.setObject(info);
		}
		} finally {
			if (cursor != null)
				cursor.close();
			helper.close();
		}
		
		if (companyPos != null) {
			MarkerOptions markOption = new MarkerOptions();
			markOption.position(companyPos);// 设置maker新位置
			markOption.title("公司").snippet("我的公司所在的位置");
			markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_co));
			// The company and home markers carry no MarkerInfo, so tapping their info windows does
			// nothing.
			aMap.addMarker(markOption);
		}
		if (homePos != null) {
			MarkerOptions markOption = new MarkerOptions();
			markOption.position(homePos);// 设置maker新位置
			markOption.title("家").snippet("我的家所在的位置");
			markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_home));
			aMap.addMarker(markOption);
		}
		
		if (defaultPos != null) {
			MarkerOptions markOption = new MarkerOptions();
			markOption.position(defaultPos);// 设置maker新位置
			markOption.title("示例平台").snippet("示例平台网：www.sample.example \r\n点击查看公司简介。");
			markOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ico_sy));
			Marker marker = aMap.addMarker(markOption);
			MarkerInfo info = new MarkerInfo(this);
			// Only markerType is set; onInfoWindowClick needs nothing else for type 4.
			info.markerType = 4;
			marker.setObject(info);
		}
	}
}

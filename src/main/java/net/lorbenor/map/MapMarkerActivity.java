/*
 * Shows a 2D AMap map with one marker layer at a time. Managers see customers from the local
 * CRM_Customer table; other users see staff entries held in markerInfos. initPositions loads the
 * stored home and company positions, centres the map and registers this activity as every map
 * listener. onMapLoaded then draws the first layer through loadMode. Setting a position takes two
 * steps. startSetPos enters MODE_SET_POS, and onMapClick then places one movable marker and
 * records clickedPos. The next showMenu call starts SavePosTask and leaves the mode. Tapping a
 * marker's info window dispatches on its attached MarkerInfo to open a customer detail screen or a
 * web page.
 */
package net.lorbenor.map;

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
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import net.lorbenor.crmAdd.CrmCusShowDetilTabAct;
import net.dalveria.app.AppConfig;
import net.dalveria.basAct.actWebViewOld;
import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper2;
import net.dalveria.db.SqlQuery;
import net.dalveria.server.ServerConfig;
import net.dalveria.store.PrefsStore;

public class MapMarkerActivity extends Activity implements
		AMap.OnMarkerDragListener, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter, View.OnClickListener,AMap.OnMapClickListener {

	public static final int MODE_SET_POS = 2;
	public static final int MODE_CUSTOMERS = 3;
	public static final int MODE_STAFF = 4;
	public static final int MODE_EXTRA = 5;
	private MapView mapView;
	AMap aMap;
	/**
	 * Holds the layer currently drawn, MODE_CUSTOMERS or MODE_STAFF, or MODE_SET_POS while a
	 * position is being chosen. showMenu resets it to 0 when a choice is confirmed.
	 */
	int mode;
	int lastMode;
	Button posButton;// 确定位置按钮
	boolean isHome;// 设置的位置是否为家
	AlertDialog menuDialog;//菜单框
	/**
	 * Updated on every tap in set mode, so the last tap wins.
	 */
	LatLng clickedPos;//要保存的位置
	LatLng homePos;//家的位置
	LatLng coPos;//co的位置
	LatLng defaultPos;//默认位置
	boolean isManager;//是否经理
	/**
	 * The marker placed in set mode. It is reset to null every time the map is cleared, because
	 * aMap.clear removes it from the map.
	 */
	private Marker selectedMarker = null;
	/**
	 * While null, showNearbyStaff clears the map and draws nothing.
	 */
	MarkerInfo[] markerInfos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_act);
		isManager = AppConfig.isManager();
		mapView = (MapView) findViewById(R.id.map);
		// Must run before initPositions, which asks this view for its map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initPositions();
		initViews();
	}

	public void initViews() {
		Button btnNearByMan,btnNearByCus, btnMyCus;
		btnNearByMan = (Button) this.findViewById(R.id.btnNearByMan);//查找业务员
		posButton = (Button) this.findViewById(R.id.btnMyPos);
		btnNearByCus = (Button) this.findViewById(R.id.btnNearByCus);
		btnMyCus = (Button) this.findViewById(R.id.btnMyCus);
		// isManager holds what AppConfig.isManager() returned in onCreate. If that call returns
		// the same value here, the checks below also hide the staff and nearby-customer buttons,
		// so a manager sees only the own-customers and position buttons.
		if(isManager){
			btnNearByCus.setOnClickListener(new NearbyCusClickListener(this));
			btnMyCus.setOnClickListener(new MyCusClickListener(this));
			if(AppConfig.isManager()){
				btnNearByMan.setVisibility(View.GONE);
			}
		} else {
			btnNearByCus.setVisibility(View.GONE);
			btnMyCus.setVisibility(View.GONE);
			btnNearByMan.setText("查找附近业务员");
		}

		btnNearByMan.setOnClickListener(new NearbyStaffClickListener(this));
		posButton.setOnClickListener(new MyPosClickListener(this));
		if (AppConfig.isManager()) {
			btnNearByCus.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Clearing the map removes every marker, so selectedMarker is reset to match. posButton
	 * becomes the confirm button, and its next press is handled by the set-mode branch of
	 * showMenu.
	 */
	void startSetPos(boolean isHome) {
		this.isHome = isHome;
		String str;
		if (isHome)
			str = "家庭";
		else
			str = "公司";
		Toast.makeText(this, "请在地图上点击您的" + str + "位置，然后点右上角确定！",
				Toast.LENGTH_LONG).show();
		mode = MODE_SET_POS;
		aMap.clear();
		selectedMarker = null;
		posButton.setText("确定");
		if(menuDialog!=null)menuDialog.cancel();
	}

	/**
	 * posButton serves two roles. Outside set mode it opens the home/company menu; in set mode it
	 * confirms the chosen point.
	 */
	void showMenu() {
		if (mode != MODE_SET_POS) {//不是设置中
			View dlgView = LayoutInflater.from(this).inflate(R.layout.map_menu,
					null);
			Button btnMyHomePos = (Button) dlgView
					.findViewById(R.id.btnSetMyHomePos);
			btnMyHomePos.setOnClickListener(new SetHomePosClickListener(this));

			Button btnMyCoPos = (Button) dlgView
					.findViewById(R.id.btnSetMyCoPos);
			btnMyCoPos.setOnClickListener(new SetCoPosClickListener(this));

			if (!isManager) {
				TextView txt = (TextView) dlgView
						.findViewById(R.id.txtSetMapMsg);
				txt.setText("");
			}
			AlertDialog.Builder ab = new AlertDialog.Builder(this)
					.setView(dlgView).setPositiveButton("取消",
							new MenuCancelClickListener(this));
			menuDialog=ab.show();
		} else {//此时按键用来确定
			//恢复按钮文字
			mode=0;
			posButton.setText("设置我的位置");
			if (this.selectedMarker == null) {
				Toast.makeText(this, "您未在地图上选择一个位置",
						Toast.LENGTH_LONG).show();
			} else {
				new SavePosTask(this).runWithProgress(this, "正在保存信息",
						"正在保存信息，请稍等");
			}
			// After the clear, loadMode(-1) redraws the default layer only when nothing was
			// chosen. When a save was started, the map is left empty here.
			aMap.clear();
			if (this.selectedMarker == null)
				loadMode(-1);
			selectedMarker=null;
		}
	}

	void fetchInfo() {
		new LoadInfoTask(this).runWithProgress(this, "正在获取信息",
				"正在获取信息，请稍等");
	}

	/** 初始化家和公司的位置，同时用来初始化地图 */
	private void initPositions() {
		// Precedence is home, then company, then defaultPos. Any parse or database exception
		// abandons the rest of the block, keeping whatever was set before it.
		LatLng defaultLatLng = null;
		try {
			DbHelper2 dh = new DbHelper2(this);
			dh.open();
			PrefsStore prefs = new PrefsStore(dh);
			String bundle = "map_my_pos";
			prefs.load(bundle);
			dh.close();
			homePos = null;
			coPos = null;
			{
				String str = prefs.get("home_lat");
				if (str != null && str.length() > 0) {
					String str2 = prefs.get("home_lng");
					double a = Double.parseDouble(str);
					double b = Double.parseDouble(str2);
					homePos = new LatLng(a, b);
					defaultLatLng = homePos;
				}

			}
			{
				String str = prefs.get("co_lat");
				if (str != null && str.length() > 0) {
					String str2 = prefs.get("co_lng");
					double a = Double.parseDouble(str);
					double b = Double.parseDouble(str2);
					coPos = new LatLng(a, b);
					if (defaultLatLng == null)
						defaultLatLng = coPos;
				}

			}
		} catch (Exception e) {
		}
		// 设置默认居中位置
		defaultPos = new LatLng(30.526088, 114.367477);
		if (defaultLatLng == null) {
			defaultLatLng = defaultPos;
		}
		// The guard makes listener binding and the initial camera move happen only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			bindListeners();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 13));
		}

	}

	/**
	 * lastMode records the previous mode before the new layer is drawn. Any value other than the
	 * two layer modes, such as -1, chooses the layer by role.
	 */
	void loadMode(int mode) {
		lastMode=this.mode;
		switch (mode) {
		case MODE_CUSTOMERS:
			showCustomers();
			break;
		case MODE_STAFF:
			showNearbyStaff();
			break;
		default: {
			if (isManager)
				showCustomers();
			else
				showNearbyStaff();
		}
			break;
		}
	}

	/** 显示附近业务员 */
	public void showNearbyStaff() {
		mode = MODE_STAFF;
		aMap.clear();
		if (this.markerInfos == null)
			return;
		int len = this.markerInfos.length;
		// These are starting values for the bounding box; lat1 stays 90 and lng1 stays 360 only
		// when no entry is processed. Example: entries at (30.5, 114.2) and (30.7, 114.4) give
		// lat1 30.5, lat2 30.7, lng1 114.2, lng2 114.4, and the camera centres on (30.6, 114.3).
		double lat1 = 90, lat2 = 0, lng1 = 360, lng2 = 0;
		for (int i = 0; i < len; i++) {
			MarkerInfo m = this.markerInfos[i];
			if (m.lat > lat2)
				lat2 = m.lat;
			if (m.lat < lat1)
				lat1 = m.lat;
			if (m.lng > lng2)
				lng2 = m.lng;
			if (m.lng < lng1)
				lng1 = m.lng;
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(m.lat, m.lng));
			String snippet;
			// A site takes precedence over a shop, the same order onInfoWindowClick uses for
			// TYPE_WEBSITE. group must be non-null whenever hasSite is not positive, because
			// length() is called on it.
			if (m.hasSite > 0)
				snippet = "点击查看他的微网站！";
			else if (m.group.length() > 0)
				snippet = "点击查看他的微商城！";
			else
				snippet = "该用户暂时未建设微网站和微商城";
			markerOption.title(m.title).snippet(snippet);
			// placeType 1 gets the home icon; every other value gets the company icon.
			if (m.placeType == 1) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_ico_home));
			} else {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_ico_co));
			}
			Marker marker = aMap.addMarker(markerOption);
			// The attached MarkerInfo is what onInfoWindowClick reads to decide where to go.
			marker.setObject(m);
		}
		if (lat1 != 90 && lng1 != 360) {
			LatLng pos = new LatLng((lat1 + lat2) / 2, (lng1 + lng2) / 2);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 13));
		}
	}

	/** 显示所有客户 */
	public void showCustomers() {
		mode = MODE_CUSTOMERS;
		aMap.clear();
		DbHelper2 dh;
		dh = new DbHelper2(this);
		dh.open();
		// Only rows with both coordinates nonzero are read. Column 2, x0, is the longitude and
		// column 3, y0, the latitude, matching the reads below.
		String sql = "select [ID0],[name0],[x0],[y0] from CRM_Customer where x0 != 0 and y0 != 0";
		SqlQuery sq = new SqlQuery(sql, true);
		Cursor cs = dh.query(sq);
		{

			while (cs.moveToNext()) {
				double lng = cs.getDouble(2);
				double lat = cs.getDouble(3);
				String name = cs.getString(1);
				Long id = cs.getLong(0);
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(new LatLng(lat, lng));
				markerOption.title(name)
						.snippet("");
				MarkerInfo mp = new MarkerInfo();
				mp.id = id;
				mp.lat = lat;
				mp.lng = lng;
				mp.title = name;
				mp.type = MarkerInfo.TYPE_CUSTOMER;
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.map_ico_cus));
				Marker marker = aMap.addMarker(markerOption);
				marker.setObject(mp);
			}
		}
		cs.close();
		dh.close();
		// The company and home markers get no attached object, so tapping their info windows does
		// nothing.
		if (this.coPos != null) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(coPos);
			markerOption.title("公司").snippet("我的公司所在的位置");
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_ico_co));
			aMap.addMarker(markerOption);
		}
		if (this.homePos != null) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(homePos);
			markerOption.title("家").snippet("我的家所在的位置");
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_ico_home));
			aMap.addMarker(markerOption);
		}
		// This marker is tagged TYPE_INSURANCE, which makes onInfoWindowClick open a fixed web
		// page.
		if (defaultPos != null) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(defaultPos);
			markerOption.title("示例之家").snippet(
					"示例之家网：www.sample-company.example \r\n点击查看公司简介。");
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_ico_sy));
			Marker mkr = aMap.addMarker(markerOption);
			MarkerInfo m = new MarkerInfo();
			m.type = MarkerInfo.TYPE_INSURANCE;
			mkr.setObject(m);
		}
	}

	/**
	 * This activity acts as every map listener and as the info window adapter. Calling this before
	 * any layer is drawn ensures the first onMapLoaded is received.
	 */
	private void bindListeners() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖动事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMapClickListener(this);
	}





	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// 地图加载后直接显示地址列表
		if(isManager) loadMode(MODE_CUSTOMERS);
			else loadMode(MODE_STAFF);
		Log.v("1", "2");
	}

	/**
	 * 监听点击infowindow窗口事件回调
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Object oj = marker.getObject();
		// Markers without a MarkerInfo, such as the home and company markers, are ignored.
		if (oj != null && oj instanceof MarkerInfo) {

			MarkerInfo mp = (MarkerInfo) oj;
			String forwardTo = null;
			String actTitle = "";
			switch (mp.type) {
			case MarkerInfo.TYPE_CUSTOMER:
				// 客户
				// 点击客户图标后显示客户简介
				long cus = mp.id;
				// 跳转到客户详情页面
				Intent i = new Intent();
				i.putExtra("CusID", cus);
				i.putExtra("CusName", mp.title);
				i.setClass(this, CrmCusShowDetilTabAct.class);
				// The customer detail screen is started for a result with request code 3.
				this.startActivityForResult(i, 3);
				break;
			case MarkerInfo.TYPE_WEBSITE:
				// If there is neither a site nor a shop, forwardTo stays null and no page opens.
				if (mp.hasSite > 0) {
					actTitle = mp.title + "的微网站";
					forwardTo = ServerConfig.getBaseUrl()
							+ "wx/Ph/home.ashx?uid=" + mp.id;
				} else if (mp.group.length() > 0) {
					actTitle = mp.title + "的微商城";
					forwardTo = ServerConfig.getBaseUrl()
							+ "wx/Prd/ShowInsList.aspx?uid=" + mp.id;
				}
				if (forwardTo != null && forwardTo.length() > 1) {
					i = new Intent();
					i.putExtra("title", actTitle);
					i.putExtra("flag", 1);
					i.putExtra("url", forwardTo);
					i.setClass(this, actWebViewOld.class);
					this.startActivity(i);
				}
				break;
			case MarkerInfo.TYPE_INSURANCE:
				actTitle = "示例之家微网站";
				forwardTo = ServerConfig.getBaseUrl()
						+ "wx/ph/home.ashx?uid=439";
				i = new Intent();
				i.putExtra("title", actTitle);
				i.putExtra("flag", 1);
				i.putExtra("url", forwardTo);
				i.setClass(this, actWebViewOld.class);
				this.startActivity(i);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 监听点击marker事件回调
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	/**
	 * 监听拖动marker时事件回调
	 */
	@Override
	public void onMarkerDrag(Marker marker) {

		String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n("
				+ marker.getPosition().latitude + ","
				+ marker.getPosition().longitude + ")";
	}

	/**
	 * 监听拖动marker结束事件回调
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	/**
	 * 监听开始拖动marker事件回调
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {

	}


	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		Log.v("1", "2");
		return null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		Log.v("1", "2");
		return null;
	}

	/**
	 * 监听button点击事件回调,注：view没用到）
	 */
	@Override
	public
	void onClick(View v) {
		Log.v("1", "2");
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

	/**
	 * The data attached to markers through setObject. type selects the branch in
	 * onInfoWindowClick, and placeType 1 selects the home icon.
	 */
	public class MarkerInfo {
		public static final int TYPE_CUSTOMER = 1;
		public static final int TYPE_WEBSITE = 2;
		public static final int TYPE_SHOP = 3;
		public static final int TYPE_INSURANCE = 4;
		public long id;// id
		public int type;// 类型
		public int placeType;// 1为家
		public String title;// 标题
		public double lat;// lat
		public double lng;// lng
		public String group;// 非空时有微商城
		/** 是否有微网站 */
		public int hasSite;
	}


	/**
	 * 监听点击地图事件回调
	 */
	@Override
	public void onMapClick(LatLng clickLatLng) {
		// Taps outside set mode are ignored. In set mode, the first tap creates the single marker
		// with a home or company icon according to isHome, and later taps only move it.
		if(mode==MODE_SET_POS){
			if (this.selectedMarker == null) {
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(clickLatLng);
				if (isHome) {
					markerOption.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_ico_home));
					markerOption.title("家").snippet("您正在设置您家的位置");
				} else {
					markerOption.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_ico_co));
					markerOption.title("公司").snippet("您正在设置您公司的位置");
				}
				this.selectedMarker = aMap.addMarker(markerOption);
			} else {
				this.selectedMarker.setPosition(clickLatLng);
			}
			this.clickedPos=clickLatLng;

		}
	}
}

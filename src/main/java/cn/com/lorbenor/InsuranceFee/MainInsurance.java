/*
 * Lets the user browse insurance products in the downloaded fee database by category, company or
 * name text, and opens a detail screen for a chosen product. onCreate fills the two filter
 * spinners, wires grids and buttons to listener classes, and starts a VersionCheckTask thread.
 * search builds a where clause from the filters, queries safekind and fills dataGrid with
 * InsuranceProduct rows held in results. onResponse later looks up a product in results by its
 * grid index. Searches are refused while DownFileService's static progress shows a download under
 * way.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.util.AppUtils;
import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.browser.PermissionUtil;
import com.velmeto.main.MainTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.dalveria.bxmm.R;

import org.json.JSONObject;

public class MainInsurance extends Activity implements ResponseCallback {
	private Spinner categorySpinner;
	private Spinner companySpinner;
	private ArrayAdapter categoryAdapter;
	private ArrayAdapter companyAdapter;
	private List<String> categories = new ArrayList<String>();
	private List<String> companies = new ArrayList<String>();
	/**
	 * Products behind dataGrid, in display order. onResponse indexes into this list, so it must
	 * match the grid's adapter.
	 */
	List results = new ArrayList<InsuranceProduct>();
	private EditText searchText;
	private ImageView searchButton;
	private GridView dataGrid;
	Timer refreshTimer = new Timer();
	Button downloadButton;
	Handler handler = new Handler();
	/**
	 * Counts back presses on the home view; the second press exits.
	 */
	int backPressCount = 0;
	Handler uiHandler = new Handler();
	int[] position;
	Thread loader = new Thread(new VersionCheckTask(this));

	public static int pageCount;

	static int getProgress() {
		return DownFileService.progress;
	}

	public MainInsurance() {
	}

	public final void search() {
		// Cleared before any early return, so a refused or unfiltered search never shows stale
		// products.
		results.clear();
		dataGrid.setAdapter(null);
		// A progress value between 1 and 100 is treated as a download in progress, and the search
		// stops.
		if (!this.checkDbExists()
				|| (DownFileService.progress > 0 && DownFileService.progress < 101)) {
			return;
		}
		boolean hasFilter = false;
		String sql = "where 1=1 ";
		// Position 0 is the placeholder entry (选择分类 or 选择公司), which means no filter. Example:
		// choosing 健康 adds IPTM='健康类'.
		if (categorySpinner.getSelectedItemPosition() != 0) {
			sql += "and IPTM='"
					+ (categorySpinner.getSelectedItem().toString() + "类")
					+ "' ";
			hasFilter = true;
		}
		if (companySpinner.getSelectedItemPosition() != 0) {
			// Company display names go through InsuranceNameCodeUtil to the code stored in ICC.
			sql += (" and ICC='" + (InsuranceNameCodeUtil.getCodeByName(companySpinner
					.getSelectedItem().toString()))) + "' ";
			hasFilter = true;
		}

		this.searchText = ((EditText) findViewById(R.id.etFindtext));
		String inputValue = this.searchText.getText().toString();
		if ((inputValue != null) && (inputValue.length() > 0)) {
			// quotes are doubled so the text stays inside the SQL literal
			sql += (" and IPCSN like '%" + inputValue.replace("'", "''") + "%' ");
			hasFilter = true;
		}

		// With no filter at all, the home view is shown again instead of listing every product.
		if (!hasFilter) {
			findViewById(R.id.llContent).setVisibility(View.VISIBLE);
			findViewById(R.id.gvData).setVisibility(View.GONE);
			return;
		}
		searchText.clearFocus();
		findViewById(R.id.llContent).setVisibility(View.GONE);
		findViewById(R.id.gvData).setVisibility(View.VISIBLE);

		Database db = new Database();
		db.open();
		SqlStatement sqlStatement = new SqlStatement(
				"select ICC,IPCSN, IPP,ID from safekind " + sql, false);
		Cursor cursor = db.query(sqlStatement);
		try {
		// The column order ICC, IPCSN, IPP, ID fixes the indexes 0 to 3 read below.
		if (cursor.moveToFirst()) {
			this.findViewById(R.id.gvData).setVisibility(View.VISIBLE);
			this.findViewById(R.id.tsviewue).setVisibility(View.GONE);
			do {
				InsuranceProduct product = new InsuranceProduct();

				product.icc = cursor.getString(0);
				product.ipcSn = cursor.getString(1);
				product.ipPlan1 = cursor.getString(2);
				product.recordId = cursor.getLong(3);

				this.results.add(product);
			} while (cursor.moveToNext());

			// 加载产品数据
			RateGridAdapter adapter = new RateGridAdapter(this, this.results);
			dataGrid.setAdapter(adapter);
		} else {
			this.findViewById(R.id.gvData).setVisibility(View.GONE);
			this.findViewById(R.id.tsviewue).setVisibility(View.VISIBLE);
		}
		} finally {
			// Runs even if reading a row throws, so the cursor and the connection are released.
			cursor.close();
			db.connection.close();
		}
	}

	final void openDetail(InsuranceProduct product) {
		Intent intent = new Intent();
		intent.setClass(this, InsuranceContent.class);
		intent.putExtra("name", product.ipcSn);
		// recordId is what InsuranceContent reads back as "id0".
		intent.putExtra("id0", product.recordId);

		this.startActivity(intent);
	}

	@Override
	public final void onResponse(JSONObject result, int viewId) {
		// viewId是产品的列表index
		try {
			// Permission 7 gates the detail screen; without it, a purchase dialog opens instead. A
			// viewId outside results throws and ends in the toast below.
			if (PermissionUtil.isPowerValid(7, this)) {
				openDetail((InsuranceProduct) results.get(viewId));
			} else {
				PermissionUtil.showPurchaseDialog(this, 7);
			}
		} catch (Exception e) {
			AppUtils.showToast("读取数据失败", this
					.getApplicationContext());
			e.printStackTrace();
		}

	}

	final void startRefresh() {
		// First run after one second, then every second, on the Timer's own thread.
		refreshTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 1000, 1000);
	}

	/**
	 * Drops the cancelled timer, as onDestroy does.
	 */
	static void clearRefreshTimer(MainInsurance insurance) {
		insurance.refreshTimer = null;
	}

	final boolean checkDbExists() {
		boolean exists = true;
		String path = Environment.getExternalStorageDirectory().getPath();
		// Same file that DownFileService unpacks under bxmm. The toast appears on every failed
		// check, including each refused search.
		path += "/bxmm/Db/feeDb.db";
		File file = new File(path);
		if (!file.exists()) {
			AppUtils.showToast("文件不存在，请您下载", this);
			exists = false;
		}
		return exists;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.rate_main, null);
		position = new int[2];
		setContentView(view);
		/**
		 * 数据更新查询
		 */
		this.downloadButton = ((Button) findViewById(R.id.downFee));
		this.downloadButton.setVisibility(View.GONE);

		// 产品种类选择
		categories.add("选择分类");
		categories.add("理财");
		categories.add("养老");
		categories.add("保障");
		categories.add("健康");
		categories.add("少儿");
		categories.add("意外");
		categories.add("医疗");
		categorySpinner = (Spinner) findViewById(R.id.spIPTM);
		categoryAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, categories);
		categoryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);

		// 选择公司
		companies.add("选择公司");
		companies.add("中国平安");
		companies.add("中国人寿");
		companies.add("太平洋保险");
		companies.add("新华保险");
		companies.add("泰康人寿");
		companies.add("中国太平");
		companies.add("人保寿险");
		companies.add("生命人寿");
		companies.add("农银人寿");
		companies.add("华夏保险");
		companies.add("人保健康");
		companies.add("信泰人寿");
		companySpinner = (Spinner) findViewById(R.id.spICC);
		companyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, companies);
		companyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(companyAdapter);

		searchButton = ((ImageView) findViewById(R.id.btnFind));
		searchButton.setOnClickListener(new OkButtonClickListener(this));

		dataGrid = (GridView) findViewById(R.id.gvData);
		dataGrid.setOnItemClickListener(new ItemSelectListener(this));

		GridView grid1 = (GridView) findViewById(R.id.grid1);
		ImageGridAdapter8 grid1Adapter = new ImageGridAdapter8(this);

		grid1.setAdapter(grid1Adapter);
		grid1.setOnItemClickListener(new SpIptmItemClickListener(this));
		grid1.setOnTouchListener(new SwipeTouchListener(this));

		GridView grid2 = (GridView) findViewById(R.id.grid2);
		ImageGridAdapter12 grid2Adapter = new ImageGridAdapter12(this);
		grid2.setAdapter(grid2Adapter);
		grid2.setOnItemClickListener(new SpIccItemClickListener(this));

		downloadButton.setOnClickListener(new NetworkCheckClickListener(this));
		downloadButton.setOnTouchListener(new DragTouchListener(this));
		loader.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ProgressTimerTask runs. The null check keeps a second call from
		// touching a timer that has already been dropped.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Logged-in users leave at once. Otherwise, back first returns from the results to the
			// home view, then needs two presses to exit.
			if (MainTabActivity.loggedIn) {
				this.finish();
				bHandled = true;
			} else {

				if (findViewById(R.id.llContent).getVisibility() == View.GONE) {
					findViewById(R.id.llContent).setVisibility(View.VISIBLE);
					findViewById(R.id.gvData).setVisibility(View.GONE);
					bHandled = true;
				} else {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						backPressCount++;
						// Example: the first press shows the toast and the second finishes. A
						// DelayResetRunnable thread is started on each press.
						if (backPressCount == 2) {
							this.finish();
						} else {
							Toast.makeText(MainInsurance.this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
						}
						Thread t = new Thread(new DelayResetRunnable(this));
						t.start();
					}
					bHandled = true;
				}
			}
		}
		// Keys other than back return false, so they are not consumed here.
		return bHandled;
	}
}

/*
 * Presents an insurance rate search screen. Two spinners (category and company) and a text box
 * build a WHERE clause over the safekind table, and the matching rows fill gvData through
 * ProductAdapter. onCreate wires all views and listeners, hides the download button unless
 * checkDbReady finds the database file missing, and starts the sd thread. Searches run through
 * refreshResults, which only clears the results while DownFileService.downloadProgress lies
 * between 1 and 100. openDetail hands a chosen product to InsuranceContent through its "id0"
 * extra.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.dalveria.bxmm.R;
import net.dalveria.db.DbHelper;
import net.dalveria.db.SqlQuery;
import net.dalveria.model.InsuranceProduct;
import net.dalveria.util.ToastUtil;

public class InsFeeMainAct extends Activity {
	private Spinner spIPTM;
	private Spinner spICC;
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter2;
	/**
	 * Position 0 of each list is a prompt entry, and refreshResults treats a selection at position
	 * 0 as no filter on that field.
	 */
	private List<String> typeArray = new ArrayList();
	private List<String> chargeArray = new ArrayList();
	Button downFeeButton;
	private EditText etFindtext;
	private ImageView btnFind;
	private GridView gvData;
	private Button btnSeach;
    private int [] imageIds;
	TextView statusText;
	protected static final boolean DEBUG = false;
	/**
	 * Static counter read through getCount2; nothing in this class changes it.
	 */
	public static int count = 0;
	List<InsuranceProduct> list = new ArrayList<InsuranceProduct>();
	Timer timer = null;
	Handler mainHandler = new Handler();
	Handler uiHandler = new Handler();
	/**
	 * Built when the activity object is constructed, holding a reference to it, and started once
	 * at the end of onCreate. Calling start again on the same Thread object would throw
	 * IllegalThreadStateException.
	 */
	Thread sd = new Thread(new ProgressRunnable(this));

	/**
	 * Only the name and id are passed. InsuranceContent reads the "id0" extra as a long and
	 * reloads every other field from the database.
	 */
	void openDetail(InsuranceProduct pd) {
		Intent data = new Intent();
		data.setClass(this, InsuranceContent.class);
		data.putExtra("name", pd.name);
		data.putExtra("id0", pd.id);
		this.startActivity(data);

	}

    /**
     * Creates the bxmm folder under external storage if it is missing and returns the path of
     * feeDb.zip inside it. mkdir does not create parent folders, and the zip file itself is not
     * created here.
     */
    public File getDbFile() {
    	String rootPath = Environment.getExternalStorageDirectory().getPath() + "/bxmm";
		
		File f = new File(rootPath);
		if (!f.exists()){
			f.mkdir();
		}
		rootPath +="/feeDb.zip";
		return new File(rootPath);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageIds = new int[2];
		setContentView(R.layout.ins_fee_main_act);
		ImageButton btnBack =(ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new BackClickListener(this));
		// downFeeButton must be assigned before checkDbReady, which sets its visibility. It starts
		// hidden and becomes visible only if the database file is missing.
		downFeeButton = (Button) findViewById(R.id.downFee);
		downFeeButton.setVisibility(View.GONE);
		checkDbReady(false);
		typeArray.add("选择分类");
		typeArray.add("理财");
		typeArray.add("养老");
		typeArray.add("保障");
		typeArray.add("健康");
		typeArray.add("少儿");
		typeArray.add("意外");
		typeArray.add("医疗");
		spIPTM = (Spinner) findViewById(R.id.spIPTM);
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, typeArray);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spIPTM.setAdapter(adapter1);

		chargeArray.add("选择公司");
		chargeArray.add("中国平安");
		chargeArray.add("中国人寿");
		chargeArray.add("太平洋保险");
		chargeArray.add("新华保险");
		chargeArray.add("泰康人寿");
		chargeArray.add("中国太平");
		chargeArray.add("人保寿险");
		chargeArray.add("生命人寿");
		chargeArray.add("农银人寿");
		chargeArray.add("华夏保险");
		chargeArray.add("人保健康");
		chargeArray.add("信泰人寿");
		spICC = (Spinner) findViewById(R.id.spICC);
		adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, chargeArray);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spICC.setAdapter(adapter2);
		btnFind =(ImageView) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new FindClickListener(this));
		
		gvData = (GridView) findViewById(R.id.gvData);


		gvData.setOnItemClickListener(new ResultItemClickListener(this));
		
		// Both icon grids use fixed-count adapters sized from the screen width, and their
		// listeners receive this activity.
		GridView grid1 = (GridView)findViewById(R.id.grid1);
        MainIconAdapter ia1 = new MainIconAdapter();
        grid1.setAdapter(ia1);
		grid1.setOnItemClickListener(new MainGridItemClickListener(this));
		grid1.setOnTouchListener(new MainGridTouchListener(this));

        GridView grid2 = (GridView)findViewById(R.id.grid2);
        SideIconAdapter ia2 = new SideIconAdapter();
        grid2.setAdapter(ia2);
        grid2.setOnItemClickListener(new SideGridItemClickListener(this));
        downFeeButton.setOnClickListener(new DownFeeClickListener(this));
        sd.start();
	}
	
	/**
	 * The null check keeps a single timer across repeated calls. The task first runs after one
	 * second and then every second until onDestroy cancels it.
	 */
	void startTimer(){
		if (timer != null)
			return;
		timer = new Timer();
		timer.scheduleAtFixedRate(new ProgressTimerTask(this),
		1000, 1000);
	}
	
	/**
	 * Old results are cleared first, so every early return leaves the grid empty. The query runs
	 * only when the database file exists and no download is in progress. With progress 50 the
	 * condition is false and nothing more happens, while 0 or any value of 101 and above lets it
	 * through.
	 */
	public void refreshResults()
	{
		list.clear();
		gvData.setAdapter(null);
		if (!checkDbReady(true))
			return;
		if (getServiceCount() <=0 || getServiceCount() >=101) {
			Spinner view = spIPTM;
			boolean hasCondition=false;
			// "where 1=1 " lets each filter be appended with a leading "and", whichever filters
			// are set. Category and company values come from the fixed spinner lists, mapped by
			// categoryName and companyCode.
			String sql = "where 1=1 ";
			if (view.getSelectedItemPosition() != 0) {
				String position = view.getSelectedItem().toString();
				position = categoryName(position);
				hasCondition=true;
				sql += "and IPTM='" + position + "' ";
			}
			Spinner view3 = spICC;
			if (view3.getSelectedItemPosition() != 0) {
				String position = view3.getSelectedItem().toString();
				position = companyCode(position);
				hasCondition = true;
				sql += " and ICC='" + position + "' ";

			}
			etFindtext = (EditText) findViewById(R.id.etFindtext);
			Editable editable = etFindtext.getText();
			String str = editable.toString();
			if (str != null && str.length() > 0) {
				hasCondition = true;
				// quotes are doubled so the search text stays inside the SQL literal
				sql += " and IPCSN like '%" + str.replace("'", "''") + "%' ";
			}
			// With no filter at all, llContent is shown in place of the result grid and no query
			// is made.
			if (!hasCondition) {
				findViewById(R.id.llContent).setVisibility(View.VISIBLE);
				findViewById(R.id.gvData).setVisibility(View.GONE);
				return;
			} else {
				etFindtext.clearFocus();
				findViewById(R.id.llContent).setVisibility(View.GONE);
				findViewById(R.id.gvData).setVisibility(View.VISIBLE);
			}

			DbHelper dbHelper = new DbHelper();
			dbHelper.open();// connect
			// The column order here fixes the indexes read below: 0 is ICC, 1 is IPCSN, 2 is IPP
			// and 3 is ID.
			SqlQuery query = new SqlQuery("select ICC,IPCSN, IPP,ID from safekind " + sql, false);
			Cursor cursorQueryFromScahcList = dbHelper.query(query);
			boolean check = cursorQueryFromScahcList.moveToFirst();
			// An empty result shows the tsviewue view, then closes the cursor and the helper
			// before returning.
			if (!check) {
				findViewById(R.id.gvData).setVisibility(View.GONE);
				findViewById(R.id.tsviewue).setVisibility(View.VISIBLE);
				cursorQueryFromScahcList.close();
				dbHelper.close();
				return;
			}
			else {
				findViewById(R.id.gvData).setVisibility(View.VISIBLE);
				findViewById(R.id.tsviewue).setVisibility(View.GONE);
			}

			do {
				InsuranceProduct pd = new InsuranceProduct();
				pd.company_code = cursorQueryFromScahcList.getString(0);
				pd.name = cursorQueryFromScahcList.getString(1);
				pd.type = cursorQueryFromScahcList.getString(2);
				pd.id = cursorQueryFromScahcList.getLong(3);
				list.add(pd);
			} while (cursorQueryFromScahcList.moveToNext());

			cursorQueryFromScahcList.close();

			dbHelper.close();

			// list is the same object cleared at the top, so the adapter sees only this search's
			// rows.
			gvData.setAdapter(new ProductAdapter(InsFeeMainAct.this, list));

			
		}

	}
	
	
	/**
	 * Matching is by reference. The spinner returns the same literal objects that onCreate added
	 * to chargeArray, so each listed name maps to its two-letter code. Any other string, including
	 * the "选择公司" prompt, comes back unchanged.
	 */
	public String companyCode(String s) {
		if (s == "华夏保险")
			s = "HX";
		else if (s == "农银人寿")
			s = "JH";
		else if (s == "生命人寿")
			s = "SM";
		else if (s == "中国太平")
			s = "TP";
		else if (s == "泰康人寿")
			s = "TK";
		else if (s == "中国平安")
			s = "PA";
		else if (s == "新华保险")
			s = "XH";
		else if (s == "人保寿险")
			s = "RB";
		else if (s == "中国人寿")
			s = "GS";
		else if (s == "太平洋保险")
			s = "TB";
		else if (s == "人保健康")
			s = "RJ";
		else if (s == "信泰人寿")
			s = "XT";
		return s;
	}
	public static int getCount2() {
		return count;
	}

	/**
	 * Appends "类" to the spinner text for the IPTM comparison, so "理财" becomes "理财类".
	 */
	public String categoryName(String category) {
		return category + "类";

	}
	
	/**
	 * Returns true when the database file exists. Otherwise it reveals the download button and,
	 * only when show is true, also shows a toast asking the user to download; onCreate passes
	 * false, so no toast appears at launch.
	 */
	boolean checkDbReady(boolean show){
		boolean ready = false;	
		if (!DbFileChecker.exists()) {
			downFeeButton.setVisibility(View.VISIBLE);
			if(show)
			ToastUtil.show("文件不存在，请您下载",this);
		} else {
			ready = true;
		}
		return ready;
	}
	/**
	 * Reads the static progress field of DownFileService, which refreshResults uses to tell
	 * whether a download is running.
	 */
	int getServiceCount(){
		return DownFileService.downloadProgress;
	}

	int counter = 0;
	/**
	 * Cancels the progress timer and clears the field, so a later startTimer would create a new
	 * one. The sd thread is not stopped here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
    /**
     * Feeds grid1 eight fixed images, item01 to item08, one per position.
     */
    public class MainIconAdapter extends BaseAdapter {
        int itemWidth, itemHeight;
        public MainIconAdapter() {
        	DisplayMetrics dm = new DisplayMetrics(); 
        	dm = getResources().getDisplayMetrics(); 

        	//获取尺寸数据 
        	float width = dm.density; 
        	// Four columns with 5-pixel margins and a 165:65 shape, using integer division. On a
        	// 1080-pixel-wide screen, (1080 - 5) / 4 - 5 = 263 wide and 263 * 65 / 165 = 103 high.
        	itemWidth = (dm.widthPixels - 5) / 4 - 5;
        	itemHeight = itemWidth * 65 / 165;
        }

        public int getCount() {
            return 8;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = null;

            // A recycled ImageView is reused when the grid passes one, so only new views get their
            // size and scale type set. The image is replaced in either case.
            if (convertView == null) {
                i = new ImageView(InsFeeMainAct.this);
                i.setLayoutParams(new GridView.LayoutParams(itemWidth, itemHeight));
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                i = (ImageView)convertView;
            }
            switch (position) {
            case 0:
                i.setImageResource(R.drawable.item01);

                break;
            case 1:
                i.setImageResource(R.drawable.item02);

                break;
            case 2:
                i.setImageResource(R.drawable.item03);

                break;
            case 3:
                i.setImageResource(R.drawable.item04);

                break;
            case 4:
                i.setImageResource(R.drawable.item05);

                break;
            case 5:
                i.setImageResource(R.drawable.item06);

                break;
            case 6:
                i.setImageResource(R.drawable.item07);

                break;
            case 7:
                i.setImageResource(R.drawable.item08);

                break;
            default:
                break;


            }
            return i;
        }
    }
    /**
     * Feeds grid2 twelve fixed images in the order given by the switch below.
     */
    public class SideIconAdapter extends BaseAdapter {
        int itemWidth, itemHeight;

        public SideIconAdapter() {
        	DisplayMetrics dm = new DisplayMetrics(); 
        	dm = getResources().getDisplayMetrics(); 

        	//获取尺寸数据 
        	float width = dm.density; 
        	// Three columns with the same shape. On a 1080-pixel-wide screen, (1080 - 13) / 3 - 5
        	// = 350 wide and 350 * 65 / 165 = 137 high.
        	itemWidth = (dm.widthPixels - 13) / 3 - 5;
        	itemHeight = itemWidth * 65 / 165;

        	}

        public int getCount() {
            return 12;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = null;

            if (convertView == null) {
                i = new ImageView(InsFeeMainAct.this);
                i.setLayoutParams(new GridView.LayoutParams(itemWidth, itemHeight));
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                i = (ImageView)convertView;
            }
            switch (position) {
            case 0:
                i.setImageResource(R.drawable.item6);

                break;
            case 1:
                i.setImageResource(R.drawable.item9);

                break;
            case 2:
                i.setImageResource(R.drawable.item10);

                break;
            case 3:
                i.setImageResource(R.drawable.item7);

                break;
            case 4:
                i.setImageResource(R.drawable.item5);

                break;
            case 5:
                i.setImageResource(R.drawable.item4);

                break;
            case 6:
                i.setImageResource(R.drawable.item8);

                break;
            case 7:
                i.setImageResource(R.drawable.item3);

                break;
            case 8:
                i.setImageResource(R.drawable.item2);

                break;
            case 9:
                i.setImageResource(R.drawable.item1);

                break;
            case 10:
                i.setImageResource(R.drawable.item_rj);

                break;
            case 11:
                i.setImageResource(R.drawable.item_xt);

                break;
            default:
                break;


            }
            return i;
        }
    }

}

/*
 * Searches insurance products in the local fee database by category, company and name text.
 * onCreate fills the filter spinners and two image grids, wires their listeners, and finally
 * starts the worker thread built in the constructor. applyFilter turns the current filters into a
 * where clause on safekind and hands the rows, kept in results, to the grid adapter. onResponse
 * looks up a clicked product in results by position and, if the permission check passes, opens
 * InsuranceContent with its name and id. Download progress comes from DownFileService.progress,
 * and a timer held in downloadTimer runs ProgressTimerTask1 every second.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import cn.com.dalveria.http.ResponseCallback;
import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.browser.PermissionUtil;
import cn.com.dalveria.util.AppUtils;
import net.dalveria.bxmm.R;

import org.json.JSONObject;
import android.view.View;

public class MainInsurance1 extends Activity
   implements ResponseCallback{
   Button downButton;
   private GridView dataGrid;
   private EditText searchText;
   private Spinner typeSpinner;
   private Spinner companySpinner;
   private ArrayAdapter typeAdapter;
   private ArrayAdapter companyAdapter;
   private ImageView findButton;
   private List typeItems;
   private List companyItems;
   /**
    * Products from the last search. onResponse indexes this list by grid position, so it must stay
    * the same list that is given to RateGridAdapter.
    */
   List results;
   private int[] sizePair;
   /**
    * Null means no progress timer is running; startDownloadTimer and clearDownloadTimer rely on
    * this.
    */
   Timer downloadTimer;
   Handler uiHandler;
   int state;
   Handler progressHandler;
   /**
    * A Thread can be started only once, so each activity instance builds its own worker here and
    * onCreate starts it.
    */
   Thread worker;
   public static int remoteDbVersion;
   
   public MainInsurance1() {
      typeItems = new ArrayList();
      companyItems = new ArrayList();
      results = new ArrayList();
      downloadTimer = null;
      uiHandler = new Handler();
      state = 0;
      progressHandler = new Handler();
      worker = new Thread(new VersionCheckRunnable(this));
   }

   static int getDownloadProgress() {
      return DownFileService.progress;
   }

   /**
    * Only drops the reference so that startDownloadTimer can create a new timer; it does not
    * cancel the old one.
    */
   static void clearDownloadTimer(MainInsurance1 insurance) {
      insurance.downloadTimer = null;
   }

   final public void applyFilter() {      
      // Results and the grid are cleared before any early return, so a blocked or empty search
      // never leaves old rows on screen.
      results.clear();      
      dataGrid.setAdapter(null);
      if (!checkDatabase(true)) {
         return;
      }
      // no search while the fee database is still being downloaded
      if (DownFileService.progress > 0 && DownFileService.progress < 101) {
         return;
      }
      
      Database db;
      boolean first;
      String sql;
      String findText;
      Cursor cursor;
      SqlStatement ss;
      // Starting with 1=1 lets every filter below be appended with a leading and; first records
      // whether any filter was added.
      findText = "where 1=1 ";
      first = false;
      // Position 0 is the placeholder entry, so only a real category filters. Its label gets 类
      // appended, e.g. 养老 becomes IPTM='养老类'.
      if (typeSpinner.getSelectedItemPosition() != 0) {
         StringBuilder sb = new StringBuilder(String.valueOf(findText))
               .append("and IPTM='").append(typeSpinner.getSelectedItem().toString() + "类").append("' ");
         findText = sb.toString();
         first = true;
      }
      if (companySpinner.getSelectedItemPosition() != 0) {
         StringBuilder sb = new StringBuilder(String.valueOf(findText)).append(" and ICC='");
         // The chain replaces a company label with a two-letter code for the ICC condition; a
         // value that no branch matches is inserted unchanged.
         String value= companySpinner.getSelectedItem().toString();
         if(value=="华夏保险")
            value="HX";
         else if(value=="农银人寿")
            value="JH";
         else if(value=="生命人寿")
            value="SM";
         else if(value=="中国太平")
             value="TP";
         else if(value=="泰康人寿")
             value="TK";
         else if(value=="中国平安")
             value="PA";
         else if(value=="新华保险")
             value="XH";
         else if(value=="人保寿险")
             value="RB";
         else if(value=="中国人寿")
             value="GS";
         else if(value=="太平洋保险")
             value="TB";
         else if(value=="人保健康")
             value="RJ";
         else if(value=="信泰人寿")
             value="XT";
         
         findText = sb.append(value).append("' ").toString();
         first = true;
      }
      searchText = (EditText) findViewById(R.id.etFindtext);
      String inputValue = searchText.getText().toString();
      if (inputValue != null && inputValue.length() > 0) {
         // Single quotes are doubled so the text stays inside the SQL literal, and the % wildcards
         // match the text anywhere in IPCSN; e.g. O'Neil becomes like '%O''Neil%'.
         StringBuilder sb= new StringBuilder(String.valueOf(findText)).append(" and IPCSN like '%").append(inputValue.replace("'", "''")).append("%' ");
         findText = sb.toString();
         first = true;
      }
      // With no filter chosen, the search is skipped and the content panel is shown instead of the
      // grid.
      if (!first) {
         findViewById(R.id.llContent).setVisibility(View.VISIBLE);
         findViewById(R.id.gvData).setVisibility(View.GONE);
         return;
      } else {
         searchText.clearFocus();
         findViewById(R.id.llContent).setVisibility(View.GONE);
         findViewById(R.id.gvData).setVisibility(View.VISIBLE);
         db = new Database();
         db.open();
         sql = "select ICC,IPCSN, IPP,ID from safekind " + findText;             
         ss = new SqlStatement(sql,false);
         cursor = db.query(ss);
         // An empty result hides the grid and shows the tsviewue view. The cursor and connection
         // are closed on both branches.
         if (!cursor.moveToFirst()) {
            findViewById(R.id.gvData).setVisibility(View.GONE);
            findViewById(R.id.tsviewue).setVisibility(View.VISIBLE);
            cursor.close();
            db.connection.close();
         }
         else {
            findViewById(R.id.gvData).setVisibility(View.VISIBLE);
            findViewById(R.id.tsviewue).setVisibility(View.GONE);
            InsuranceProduct sp = null;
            do {               
               sp = new InsuranceProduct();
               sp.icc = cursor.getString(0);
               sp.ipcSn = cursor.getString(1);
               sp.ipPlan1 = cursor.getString(2);
               sp.recordId = cursor.getLong(3);
               results.add(sp);
            } while (cursor.moveToNext());
            cursor.close();
            db.connection.close();
            // The adapter gets the same list that onResponse indexes by position.
            dataGrid.setAdapter(new RateGridAdapter(this, results));
         }
      }
   }

   /**
    * Shows the download button when the fee file is missing but never hides it, and alert adds a
    * toast. Returns whether the file exists.
    */
   final boolean checkDatabase(boolean alert) {      
      boolean result = cn.com.lorbenor.InsuranceFee.AppUtils.isFeeDbExists();
      if (!result) {
         downButton.setVisibility(View.VISIBLE);
         if (alert)
            AppUtils.showToast("文件不存在，请您下载", this);
      }
      return result;
   }

   final void openInsuranceContent(InsuranceProduct sp) {
      Intent intent = new Intent();
      intent.setClass(this, InsuranceContent.class);
      intent.putExtra("name", sp.ipcSn);
      intent.putExtra("id0", sp.recordId);
      startActivity(intent);
   }

   /**
    * position indexes results; an out-of-range position or any other exception ends in a
    * read-failure toast rather than a crash.
    */
   @Override
   public final void onResponse(JSONObject json, int position) {
      try {
         if (PermissionUtil.isPowerValid(7, this))
            openInsuranceContent((InsuranceProduct) results.get(position));
         else
            PermissionUtil.showPurchaseDialog(this, 7);
      } catch (Exception e) {
         AppUtils.showToast("读取数据失败", getApplicationContext());
         e.printStackTrace();
      }
   }

   final void startDownloadTimer() {
      // The null check keeps a second timer from being started. The task first runs after one
      // second and then every second.
      if (downloadTimer == null) {
         downloadTimer = new Timer();
         downloadTimer.scheduleAtFixedRate(new ProgressTimerTask1(this), 1000, 1000);
      }
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      requestWindowFeature(1);
      sizePair = new int[2];
      setContentView(R.layout.rate_main1);
      ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new FinishClickListener(this));
      downButton = (Button) findViewById(R.id.downFee);
      // The button starts hidden, and checkDatabase reveals it without a toast only if the fee
      // file is missing.
      downButton.setVisibility(View.GONE);
      checkDatabase(false);
      // The first entry is the placeholder that applyFilter ignores at position 0; the others
      // become the IPTM category with 类 appended.
      typeItems.add("选择分类");
      typeItems.add("理财");
      typeItems.add("养老");
      typeItems.add("保障");
      typeItems.add("健康");
      typeItems.add("少儿");
      typeItems.add("意外");
      typeItems.add("医疗");
      
      typeSpinner = (Spinner) findViewById(R.id.spIPTM);
      
      typeAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, typeItems);
      typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      typeSpinner.setAdapter(typeAdapter);
      
      companyItems.add("选择公司");
      companyItems.add("中国平安");
      companyItems.add("中国人寿");
      companyItems.add("太平洋保险");
      companyItems.add("新华保险");
      companyItems.add("泰康人寿");
      companyItems.add("中国太平");
      companyItems.add("人保寿险");
      companyItems.add("生命人寿");
      companyItems.add("农银人寿");
      companyItems.add("华夏保险");
      companyItems.add("人保健康");
      companyItems.add("信泰人寿");
      
      companySpinner = (Spinner) findViewById(R.id.spICC); 
      
      companyAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, companyItems);
      companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      companySpinner.setAdapter(companyAdapter);
      
      findButton = (ImageView) findViewById(R.id.btnFind);
      findButton.setOnClickListener(new ActionClickListener(this));
      
      dataGrid = (GridView) findViewById(R.id.gvData);
      dataGrid.setOnItemClickListener(new MainInsurance1ItemSelectListener(this));
      
      GridView gridCategory = (GridView) findViewById(R.id.grid1);      
      gridCategory.setAdapter(new MainInsurance1ImageGridAdapter8(this));
      gridCategory.setOnItemClickListener(new SpIptmItemClickListener1(this));
      gridCategory.setOnTouchListener(new SwipeTouchListener1(this));
      
      GridView gridCompany = (GridView) findViewById(R.id.grid2);
      gridCompany.setAdapter(new MainInsurance1ImageGridAdapter12(this));
      gridCompany.setOnItemClickListener(new SpIccItemClickListener1(this));       
      downButton.setOnClickListener(new DownloadClickListener(this));
      worker.start();
   }
   
   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Cancelling stops further runs of the progress task once the activity is destroyed.
      if (downloadTimer != null) {
         downloadTimer.cancel();
         downloadTimer = null;
      }
   }
}

/*
 * Rate lookup screen for one product table named by the tableName extra. onCreate opens the
 * database and picks the fee table, then reads that table's column names. Sex, Age, Payout and
 * Period set the has flags and fill their spinners with the distinct values, ID is skipped, and
 * every other column is listed in extraSpinner. Spinners for absent columns are hidden, and each
 * spinner gets its own RateSelectListener. The database stays open for the activity's life.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Vector;

import cn.com.dalveria.db.Database;
import cn.com.dalveria.db.SqlStatement;
import net.dalveria.bxmm.R;
import android.view.View;

public class ShowFeeAct extends Activity {
   Spinner sexSpinner;
   Spinner ageSpinner;
   Spinner payoutSpinner;
   Spinner periodSpinner;
   Spinner extraSpinner;
   LinearLayout periodLayout; 
   LinearLayout payoutLayout;
   LinearLayout optionLayout;
   /**
    * The _fee or _bee table that was not chosen as feeTable; set only when the fee extra is 0.0.
    */
   String altTable;
   /**
    * Each flag is 1 when feeTable has the matching column and stays 0 otherwise.
    */
   int hasSex;
   int hasAge;
   int hasPayout;
   int hasPeriod;
   int hasExtra;
   String feeTable;
   TextView feeText;
   TextView copiesText;
   TextView sumInsuredText;
   String fee;
   TextView ageText;
   TextView sexText;
   Database db;
   /**
    * Names of the feeTable columns other than ID, Sex, Age, Payout and Period, in column order.
    */
   Vector extraColumns;
   String lastSelection;
   String currentFee;

   public ShowFeeAct() {      
      hasSex = 0;
      hasAge = 0;
      hasPayout = 0;
      hasPeriod = 0;
      hasExtra = 0;
      fee = "";
      extraColumns= new Vector();      
      lastSelection = "";
      currentFee = "";
   }

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);      
      setContentView(R.layout.show_fee);
      db=new Database();
      // If the database cannot be opened, the method returns with feeTable and every view field
      // left unset.
      if( db.open() ) {
         String sql="";
         Cursor cursor=null;
         SqlStatement ss=null;
         feeText = (TextView) findViewById(R.id.feeTextView);
         sumInsuredText = (TextView) findViewById(R.id.baoeTextView);
         // title, tableName and fee are read from the launching intent's extras; tableName is
         // lower-cased before the suffixes are added.
         String text = getIntent().getExtras().getString("title");
         TextView titleTextView = (TextView) findViewById(R.id.textView1);
         titleTextView.setText(text);
         String tableName= getIntent().getExtras().getString("tableName").toString().toLowerCase();
         fee = getIntent().getExtras().getString("fee");
         // For a fee string of exactly 0.0, the table is chosen by row count; any other value is
         // shown as the sum insured and the _fee table is used.
         if(fee.equals("0.0")) {
            String tableA = tableName + "_fee";
            String tableB = tableName + "_bee";         
            // Only row counts are needed from these two queries, so just the ID column is
            // selected.
            SqlStatement ssA = new SqlStatement("select [ID]  from " + tableA, true);
            SqlStatement ssB = new SqlStatement("select [ID] from " + tableB, true);
            
            Cursor cursorA = db.query(ssA);
            Cursor cursorB= db.query(ssB);  
            // the table with more rows holds the rates
            if (cursorA.getCount()>cursorB.getCount()) {
               feeTable=tableA;
               altTable=tableB;
            }
            else {
               // On a tie the _bee table is used, e.g. 10 rows in each picks tableB.
               feeTable=tableB;
               altTable=tableA;
            }            
            cursorA.close();
            cursorB.close();
         } else {
            sumInsuredText.setText(fee);
            feeTable = tableName + "_fee";
            // currentFee keeps the fee text given to this screen.
            StringBuilder sb = new StringBuilder(String.valueOf(fee));
            currentFee = sb.toString();
         }
         payoutLayout = (LinearLayout) findViewById(R.id.lin3);
         periodLayout = (LinearLayout) findViewById(R.id.lin4);
         optionLayout = (LinearLayout) findViewById(R.id.lin5);
         ageText = (TextView) findViewById(R.id.ageText);
         sexText = (TextView) findViewById(R.id.sexText);        
         sexSpinner = (Spinner) findViewById(R.id.tp_spinner1);        
         ageSpinner = (Spinner) findViewById(R.id.tp_spinner2);        
         payoutSpinner = (Spinner) findViewById(R.id.tp_spinner3);        
         periodSpinner = (Spinner) findViewById(R.id.tp_spinner4);        
         extraSpinner = (Spinner) findViewById(R.id.tp_spinner5);
         sexSpinner.setOnItemSelectedListener(
        		   new RateSelectListener(this, (byte) 0));
         ageSpinner.setOnItemSelectedListener(
        		 new RateSelectListener(this, (byte) 0));
         payoutSpinner.setOnItemSelectedListener(
        		   new RateSelectListener(this, (byte) 0));
         periodSpinner.setOnItemSelectedListener(
        		   new RateSelectListener(this, (byte) 0));
         extraSpinner.setOnItemSelectedListener(
        		   new RateSelectListener(this, (byte) 0));
         copiesText = (TextView) findViewById(R.id.copiesNum);
         // copiesText is watched so that edits to the number of copies reach FeeTextWatcher.
         copiesText.addTextChangedListener(new FeeTextWatcher(this));         
         Button button = (Button) findViewById(R.id.backbtn);
         button.setOnClickListener(new CloseClickListener(this));         
         // This query is read only for its column names; no rows are used.
         sql = "select * from " + feeTable;         
         ss = new SqlStatement(sql, true);
         cursor = db.query(ss);
         int count = cursor.getColumnCount();
         // Matching is exact and case-sensitive. Example: columns ID, Sex, Age and Premium set
         // hasSex and hasAge, make extraColumns [Premium] and set hasExtra to 1.
         for (int i = 0; i < count; i++) {
            String temp = cursor.getColumnName(i);
            if (temp.equals("ID")) {
               continue;
            }
            if (temp.equals("Sex")) {
               hasSex = 1;
               continue;
            }
            if (temp.equals("Age")) {
               hasAge = 1;
               continue;
            }
            if (temp.equals("Payout")) {
               hasPayout = 1;
               continue;
            }
            if (temp.equals("Period")) {
               hasPeriod = 1;
               continue;
            }
            extraColumns.add(temp);
            hasExtra = 1;
         }
         cursor.close();
         if (hasSex == 1) {
            // The sex choices are fixed to two labels in this order rather than read from the
            // table.
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
            adapter.add("男");
            adapter.add("女");
            sexSpinner.setAdapter(adapter);
         } else {
            sexSpinner.setVisibility(View.GONE);
            sexText.setVisibility(View.GONE);
         }
         if (hasAge == 1) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
            // group by returns one row per distinct age, so each value appears once in the
            // spinner.
            ss = new SqlStatement("select  [Age] from " + feeTable + " group by Age", true);

            cursor = db.query(ss);
            while (cursor.moveToNext()) {
               adapter.add(cursor.getString(0));
            }
            cursor.close();
            ageSpinner.setAdapter(adapter);
         } else {
            ageSpinner.setVisibility(View.GONE);
            ageText.setVisibility(View.GONE);
         }
         if (hasPayout == 1) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
            ss = new SqlStatement("select  [Payout] from " + feeTable + " group by Payout", true);

            cursor = db.query(ss);
            while (cursor.moveToNext()) {
               adapter.add(cursor.getString(0));
            }
            cursor.close();
            payoutSpinner.setAdapter(adapter);
         } else {
            // Payout, period and option hide their whole layout, while sex and age hide just the
            // spinner and its label.
            payoutLayout.setVisibility(View.GONE);
         }
         if (hasPeriod == 1) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
            ss = new SqlStatement("select  [Period] from " + feeTable + " group by Period", true);

            cursor = db.query(ss);
            while (cursor.moveToNext()) {
               adapter.add(cursor.getString(0));
            }
            cursor.close();
            periodSpinner.setAdapter(adapter);
         } else {
            periodLayout.setVisibility(View.GONE);
         }
         // The extra spinner lists column names rather than values.
         if (hasExtra == 1) {
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.serch_pinner_item, R.id.addusertextview);
            for (int i = 0; i < extraColumns.size(); i++) {
               adapter.add(extraColumns.get(i).toString());
            }
            extraSpinner.setAdapter(adapter);
         } else {
            optionLayout.setVisibility(View.GONE);
         }
      } else {
         return;
      }
   }
   
   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Closes the connection opened in onCreate; the queries there close only their cursors.
      if(db!=null) {
      db.connection.close();
      }
   }
}

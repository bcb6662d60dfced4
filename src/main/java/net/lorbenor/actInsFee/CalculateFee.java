/*
 * Shows the fee rate for one insurance product, identified by the "id0" intent extra, based on up
 * to five option categories. onCreate loads the product and, for each category with a nonempty
 * label, fills a FeeOption array and a spinner from queryCodes; otherwise it hides that row. Every
 * spinner selection records its position and reruns a fee lookup. The lookup filters on the
 * product id plus the selected value of each populated category, then shows fee0 and enables the
 * copies field. dbHelper is opened in onCreate and closed in onDestroy.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper;
import net.dalveria.c.SqlQuery;
import net.dalveria.h.FeeCodeDao;
import net.dalveria.h.FeeDao;
import net.dalveria.h.FeeOption;
import net.dalveria.h.InsuranceDao;
import net.dalveria.h.InsuranceProduct;

public class CalculateFee extends Activity{	

	/**
	 * One listener type serves all five spinners and tells them apart by view id. It records the
	 * new position, then rebuilds the fee lookup from every category's current position, not only
	 * the one that changed.
	 */
	private class FeeSpinnerListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long rowId) {
			int id=parent.getId();
			if(id==R.id.tp_spinner1)
			{
				 selectedIndex1=position;	 
			}			
			else if(id==R.id.tp_spinner2)
			{
				selectedIndex2=position;	 
			}
			else if(id==R.id.tp_spinner3)
			{
				selectedIndex3=position;	 
			}
			else if(id==R.id.tp_spinner4)
			{
				selectedIndex4=position;	 
			}
			else 
			{
				// Any id other than the first four spinners lands here, so the fifth spinner
				// relies on this fallback.
				selectedIndex5=position;	 
			}
								
			// build the fee query from the options currently selected
			SqlQuery query=new SqlQuery("",true);
			// Each populated category appends one clause and adds its argument right after, so
			// arguments stay in placeholder order. With categories 1 and 3 populated the condition
			// becomes "ins_id =? and  tp1=? and  tp3=?", with the arguments product id, tp1 value
			// and tp3 value.
			String querySql="ins_id =?";
			query.addArg(getIntent().getExtras().getLong("id0"));
			// A null array means the category had no label and its row is hidden. An empty array
			// means it had no codes. In both cases the category is left out of the filter, which
			// also avoids indexing an empty array.
			if(tp1Items!=null&&tp1Items.length>0)
			{
				querySql+=" and ";
				querySql+=" tp1=?";
				query.addArg(tp1Items[selectedIndex1].value);
			}
			
			if(tp2Items!=null&&tp2Items.length>0)
			{
				querySql+=" and ";
				querySql+="  tp2=?";
				query.addArg(tp2Items[selectedIndex2].value);
			}
			
			if(tp3Items!=null&&tp3Items.length>0)
			{
				querySql+=" and ";
				querySql+="  tp3=?";
				query.addArg(tp3Items[selectedIndex3].value);
			}

			if(tp4Items!=null&&tp4Items.length>0)
			{
				querySql+=" and ";
				querySql+=" tp4=?";
				query.addArg(tp4Items[selectedIndex4].value);
			}
			
			if(tp5Items!=null&&tp5Items.length>0)
			{
				querySql+=" and ";
				querySql+=" tp5=?";
				query.addArg(tp5Items[selectedIndex5].value);
			}
			
			// Resets to the no-rate message and a disabled single copy before querying, so a
			// lookup with no matching row leaves that state showing.
			feeTextView.setText("没有此种费率");
			copiesEdit.setText("1");
			copiesEdit.setEnabled(false);
			 // The SqlQuery was created with empty text, so the built condition is appended to
			 // that empty text.
			 query.sql+=querySql;
			 Cursor c;
			try {
				c = FeeDao.query(dbHelper, query, "");
				 // If several rows match, each one overwrites the display, so the last row decides
				 // what is shown.
				 while(c.moveToNext())
				 {
					 Double fee= c.getDouble(c.getColumnIndex("fee0"));					 
					 // A stored fee of -1 marks a combination with no rate. A different message is
					 // shown, feeValue keeps its previous value and the copies field stays
					 // disabled.
					 if(fee==-1)
						 feeTextView.setText("此种费率不存在");
					 else
					 {		
						
						 feeValue=fee+"";						
						 feeTextView.setText(fee+"");
						 copiesEdit.setEnabled(true);
					 }
				 }
				 c.close();
			} catch (Exception e) {				
				Log.e("CalculateFee", "fee query failed", e);
				// On a failed query the error message replaces the fee text and copies stay
				// disabled.
				feeTextView.setText("查询费率出错");
				copiesEdit.setEnabled(false);
			}
									
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
			
	DbHelper dbHelper=new DbHelper(this);
	/**
	 * Option lists per category, filled in onCreate. Index i matches spinner position i because
	 * both are filled from the same cursor loop.
	 */
	FeeOption[] tp1Items;
	FeeOption[] tp2Items;
	FeeOption[] tp3Items;
	FeeOption[] tp4Items;
	FeeOption[] tp5Items;
	/**
	 * Current spinner positions; 0 matches a spinner's first entry before any selection is
	 * recorded.
	 */
	int selectedIndex1=0;
	int selectedIndex2=0;
	int selectedIndex3=0;
	int selectedIndex4=0;
	int selectedIndex5=0;
	
	TextView feeTextView;
	/**
	 * Last valid fee as text, written only when a fee other than -1 is found.
	 */
	String feeValue;
	EditText copiesEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		setContentView(R.layout.insurance_calculate);	
		// Opened here and closed in onDestroy; every query on this screen goes through it.
		dbHelper.open();		
		feeTextView=(TextView)findViewById(R.id.feeTextView);
		
		// The product id extra keys the product, its option codes and the fee rows.
		long id=getIntent().getExtras().getLong("id0");
		InsuranceProduct prod=InsuranceDao.getProduct(dbHelper,id);
				
		LinearLayout lin1=(LinearLayout)findViewById(R.id.lin1);
		LinearLayout lin2=(LinearLayout)findViewById(R.id.lin2);
		LinearLayout lin3=(LinearLayout)findViewById(R.id.lin3);
		LinearLayout lin4=(LinearLayout)findViewById(R.id.lin4);
		LinearLayout lin5=(LinearLayout)findViewById(R.id.lin5);
		
		Spinner sp1=(Spinner)findViewById(R.id.tp_spinner1);
		Spinner sp2=(Spinner)findViewById(R.id.tp_spinner2);
		Spinner sp3=(Spinner)findViewById(R.id.tp_spinner3);
		Spinner sp4=(Spinner)findViewById(R.id.tp_spinner4);
		Spinner sp5=(Spinner)findViewById(R.id.tp_spinner5);
		
		TextView t1=(TextView)findViewById(R.id.tp_text1);
		TextView t2=(TextView)findViewById(R.id.tp_text2);
		TextView t3=(TextView)findViewById(R.id.tp_text3);
		TextView t4=(TextView)findViewById(R.id.tp_text4);
		TextView t5=(TextView)findViewById(R.id.tp_text5);
		Button backBtn=(Button)findViewById(R.id.backbtn);
	 
		backBtn.setOnClickListener(new BackClickListener2(this));
		TextView titleView=(TextView)findViewById(R.id.titleView);
		TextView baoeTextView=(TextView)findViewById(R.id.baoeTextView);
		String name=getIntent().getExtras().getString("name");
		String baoe=getIntent().getExtras().getString("baoe");
		titleView.setText(name+"费率");
		baoeTextView.setText(baoe);
		
		
		copiesEdit=(EditText)findViewById(R.id.copiesNum);
		copiesEdit.addTextChangedListener(new CopiesWatcher2(this, baoe, baoeTextView));		
		
		// A category is shown only when the product gives it a nonempty label. Otherwise its row
		// is hidden and its array stays null, which the fee lookup checks.
		if(prod.tp1Label.length()>0)
		{	
			t1.setText(prod.tp1Label);
										 			 
			 Cursor c=queryCodes(1); 
			 // The array is sized from the row count and filled in cursor order alongside the
			 // adapter, so a spinner position and an array index name the same option.
			 tp1Items=new FeeOption[c.getCount()];
		 	 ArrayAdapter<String> adapter=new ArrayAdapter<String>(CalculateFee.this, R.layout.serch_pinner_item,R.id.addusertextview);
		 	int i=0;
			 while(c.moveToNext())
			 {	 
				 tp1Items[i]=new FeeOption();
				 int intFeild=c.getColumnIndex("code_name");
				 tp1Items[i].name=c.getString(intFeild); 
				 intFeild=c.getColumnIndex("code_value");
				 tp1Items[i].value=c.getInt(intFeild);
			  	 adapter.add(tp1Items[i].name);
				 i++;
			 }	 
			c.close();
			sp1.setAdapter(adapter);
			// The listener indexes into tp1Items, so it is attached only after that array is
			// filled.
			sp1.setOnItemSelectedListener(new FeeSpinnerListener());
		}
		else
		{
			lin1.setVisibility(View.GONE);			 
		}
				
			
		if(prod.tp2Label.length()>0)
		{	
			t2.setText(prod.tp2Label);

			 ArrayAdapter<String> adapter2=new ArrayAdapter<String>(CalculateFee.this, R.layout.serch_pinner_item,R.id.addusertextview);
			
			 Cursor c=queryCodes(2); 
			 tp2Items=new FeeOption[c.getCount()];
		 	int i=0;
			 while(c.moveToNext())
			 {	 
				 tp2Items[i]=new FeeOption();
				 int intFeild=c.getColumnIndex("code_name");
				 tp2Items[i].name=c.getString(intFeild);
				 intFeild=c.getColumnIndex("code_value");
				 tp2Items[i].value=c.getInt(intFeild);		
				 adapter2.add(tp2Items[i].name);			
				 i++;
			 } 
			c.close();
			sp2.setAdapter(adapter2);
			sp2.setOnItemSelectedListener(new FeeSpinnerListener());
		}
		else
		{
			lin2.setVisibility(View.GONE);			
		}
						
		if(prod.tp3Label.length()>0)
		{	
			t3.setText(prod.tp3Label);
			 
			 Cursor c=queryCodes(3); 
			 tp3Items=new FeeOption[c.getCount()];
	    	 ArrayAdapter<String> adapter3=new ArrayAdapter<String>(CalculateFee.this, R.layout.serch_pinner_item,R.id.addusertextview);
		 	 int i=0;
			 while(c.moveToNext())
			 {	 
				 tp3Items[i]=new FeeOption();
				 int intFeild=c.getColumnIndex("code_name");
				 tp3Items[i].name=c.getString(intFeild);
				 intFeild=c.getColumnIndex("code_value");
				 tp3Items[i].value=c.getInt(intFeild);
				 adapter3.add(tp3Items[i].name);								
				 i++;
			 }	
			  
			c.close();
			sp3.setAdapter(adapter3);
			sp3.setOnItemSelectedListener(new FeeSpinnerListener());
		}
		else
		{
			lin3.setVisibility(View.GONE);			
		}
		
		if(prod.tp4Label.length()>0)
		{	
			
				 ArrayAdapter<String> adapter4=new ArrayAdapter<String>(CalculateFee.this, R.layout.serch_pinner_item,R.id.addusertextview);
					 
				 Cursor c=queryCodes(4); 
				 tp4Items=new FeeOption[c.getCount()];
				 
				 int i=0;
				 while(c.moveToNext())
				 {	 
					 tp4Items[i]=new FeeOption();
					 int intFeild=c.getColumnIndex("code_name");
					 tp4Items[i].name=c.getString(intFeild); 
					 intFeild=c.getColumnIndex("code_value");
					 tp4Items[i].value=c.getInt(intFeild);
					 adapter4.add(tp4Items[i].name);							
				 i++;
				 }	 
				
				c.close();
				sp4.setAdapter(adapter4);
				sp4.setOnItemSelectedListener(new FeeSpinnerListener());		 
			
			t4.setText(prod.tp4Label);
		}
		else
		{
			lin4.setVisibility(View.GONE);			
		}
		
		if(prod.tp5Label.length()>0)
		{	
			
				 ArrayAdapter<String> adapter5=new ArrayAdapter<String>(CalculateFee.this, R.layout.serch_pinner_item,R.id.addusertextview);
					 
				 Cursor c=queryCodes(5); 
				 tp5Items=new FeeOption[c.getCount()];
				 
				 int i=0;
				 while(c.moveToNext())
				 {	 
					 tp5Items[i]=new FeeOption();
					 int intFeild=c.getColumnIndex("code_name");
					 tp5Items[i].name=c.getString(intFeild); 
					 intFeild=c.getColumnIndex("code_value");
					 tp5Items[i].value=c.getInt(intFeild);
					 adapter5.add(tp5Items[i].name);		
					 i++;
				 }	
				 
				
				c.close();
				sp5.setAdapter(adapter5);
				sp5.setOnItemSelectedListener(new FeeSpinnerListener());
			
			t5.setText(prod.tp5Label);
		}
		else
		{
			lin5.setVisibility(View.GONE);			
		}
		
	}
	
	/**
	 * Returns the code rows of one category for the current product. type 1 to 5 is matched
	 * against cat_ind, and each row supplies code_name and code_value.
	 */
	Cursor queryCodes(int type)
	{
		SqlQuery query1=new SqlQuery("ins_id=? and cat_ind=?",true);
		query1.addArg(getIntent().getExtras().getLong("id0"));
		query1.addArg(type);
		return FeeCodeDao.query(dbHelper, query1, "");	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		dbHelper.close();
		
	}
}

/*
 * Collects a protection amount for each product of the current insure type in a fixed table of ten
 * rows. validData turns those entries into the shared premiums and options arrays of
 * ActInsureAdviseMain. onCreate labels the rows from the same product list and hides the unused
 * ones, so the list can have at most ten entries. Both lifecycle methods store this activity in
 * ActInsureAdviseMain.planActivity.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import net.dalveria.bxmm.R;

public class ActInsureAdvisePlan extends Activity
{
	TableRow[] rows=null;
	TextView[] txts=null;
	EditText[] bxf=null;
	TextView[] txf=null;
	
	/**
	 * 检验填写的保障金额
	 */
	public final boolean validData()
	{	
		boolean result=false;
		
		String[] prddesc=ActInsureAdviseMain.getProductList(ActInsureAdviseMain.insureType);
		
		// Both arrays are replaced on every call and sized to the product list, so a check that
		// fails leaves them only partly filled.
		ActInsureAdviseMain.premiums = new Double[prddesc.length];
		ActInsureAdviseMain.options = new String[prddesc.length];
		for (int i = 0; i < prddesc.length; i++)
		{
			String amountText=bxf[i].getText().toString();
			if(amountText.length()==0)
			{
				Toast.makeText(this, prddesc[i]+"保障金额未填写！", Toast.LENGTH_LONG).show();
				return result;
			}
			
			Double d;
			try
			{
				// Anything Double.parseDouble rejects stops validation at this row with a message
				// naming the product.
				d=Double.parseDouble(amountText);
			}
			catch(NumberFormatException e)
			{
				Toast.makeText(this, prddesc[i]+"保障金额格式不正确！", Toast.LENGTH_LONG).show();
				return result;
			}
			
			//如果是补贴，输出的单位是“几元”
			if(prddesc[i].indexOf("补贴")!=-1)
			{
				ActInsureAdviseMain.options[i] = amountText+"元";
			}
			else
			{
				// Example: 50 is recorded as 50万 and stored as 500000.0 yuan.
				ActInsureAdviseMain.options[i] = amountText+"万";
				d*=10000;		//对于保额，要转成“元”，便于计算
			}
			
			// The value is stored before the lower bound is checked, and the check runs after the
			// unit conversion: 0.5 under 万 becomes 5000 and passes, while 0.5 for a 补贴 item stays
			// 0.5 and fails.
			ActInsureAdviseMain.premiums[i] = d;
			
			if(d<1){
				Toast.makeText(this, prddesc[i]+"保障金额太小，至少为1。", Toast.LENGTH_LONG).show();
				return result;
			}
		}
		result=true;
		return result;
	}
	   
	   @Override 
	   protected void onCreate(Bundle savedInstanceState) 
	   { 
		   super.onCreate(savedInstanceState); 
		   
		   setTheme(R.style.AppTheme);
		   
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
		   setContentView(R.layout.rate_advise_plan);	
		   
		   ActInsureAdviseMain.planActivity = this;
		   
		   // The four id arrays are index-aligned: position i in each belongs to table row i.
		   int[] rowsid={
				   R.id.trIns0,R.id.trIns1,R.id.trIns2,R.id.trIns3,R.id.trIns4,
				   R.id.trIns5,
				   R.id.trIns6,R.id.trIns7,R.id.trIns8,R.id.trIns9};
		   int[] txtsid={
				   R.id.txtInsName0,R.id.txtInsName1,R.id.txtInsName2,
				   R.id.txtInsName3,R.id.txtInsName4,R.id.txtInsName5,
				   R.id.txtInsName6,R.id.txtInsName7,R.id.txtInsName8,R.id.txtInsName9};
		   int[] bxfid={
				   R.id.boxInsFee0,R.id.boxInsFee1,R.id.boxInsFee2,
				   R.id.boxInsFee3,R.id.boxInsFee4,R.id.boxInsFee5,
				   R.id.boxInsFee6,R.id.boxInsFee7,R.id.boxInsFee8,R.id.boxInsFee9};
		   int[] txfid={
				   R.id.txtInsFeeUnit0,R.id.txtInsFeeUnit1,R.id.txtInsFeeUnit2,
				   R.id.txtInsFeeUnit3,R.id.txtInsFeeUnit4,R.id.txtInsFeeUnit5,
				   R.id.txtInsFeeUnit6,R.id.txtInsFeeUnit7,R.id.txtInsFeeUnit8,R.id.txtInsFeeUnit9
		   };
		   
		   rows = new TableRow[rowsid.length];
		   txts = new TextView[rowsid.length];
		   bxf = new EditText[rowsid.length];
		   txf = new TextView[rowsid.length];
		   
		   for (int i = 0; i < rowsid.length; i++)
		   {
			   rows[i] = (TableRow) findViewById(rowsid[i]);
			   txts[i] = (TextView) findViewById(txtsid[i]);
			   bxf[i]=(EditText) findViewById(bxfid[i]);
			   txf[i]=(TextView) findViewById(txfid[i]);		   
		   }
		   
		   //填写产品名称，补贴类的单位为“元”
		   String [] prdnames=ActInsureAdviseMain.getProductList(ActInsureAdviseMain.insureType);
		   for (int i = 0; i < prdnames.length; i++)
		   {
			   txts[i].setText(prdnames[i]);
			   // Only 补贴 items get the 元 unit label; other rows keep the layout's default text.
			   if(prdnames[i].indexOf("补贴")!=-1)
				   {
				   txf[i].setText("元");
				   }
			}
		   
		   //隐藏多余的行
		   for (int i = prdnames.length; i < rowsid.length; i++)
		   {
			   rows[i].setVisibility(View.GONE);
		   } 
	   }


	   @Override 
	   protected void onResume() {
	          super.onResume(); 
	          
	          // Set again on every resume, not only at creation.
	          ActInsureAdviseMain.planActivity = this;
	        
	      }
	    

}

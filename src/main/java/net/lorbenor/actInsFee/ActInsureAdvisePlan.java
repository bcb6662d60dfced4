/*
 * Wizard step where the user enters a protection amount for each product name of the current
 * advise type. The layout has ten fixed rows; onCreate labels the first names.length rows and
 * hides the rest. saveFees parses the amounts into ActInsureAdviseMain.rateValues (in yuan) and
 * itemNames (display text), which the make step reads on its next resume.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import net.dalveria.bxmm.R;

public class ActInsureAdvisePlan extends Activity {

	/**
	 * Parallel arrays indexed by row, 0 to 9.
	 */
	TableRow rows[] = null;
	TextView nameViews[] = null;
	EditText feeBoxes[] = null;
	TextView unitViews[] = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.rate_advise_plan);
        
        ActInsureAdviseMain.planPage = this;
        
        // The four ID arrays list the same ten rows in order, so an advise type must have at most
        // ten product names to fit.
        int rowIDs[] = {R.id.trIns0,R.id.trIns1,R.id.trIns2,R.id.trIns3,R.id.trIns4,R.id.trIns5,R.id.trIns6,R.id.trIns7,R.id.trIns8,R.id.trIns9};
        int nameIDs[] = {R.id.txtInsName0,R.id.txtInsName1,R.id.txtInsName2,R.id.txtInsName3,R.id.txtInsName4,R.id.txtInsName5,R.id.txtInsName6,R.id.txtInsName7,R.id.txtInsName8,R.id.txtInsName9};
        int feeIDs[] = {R.id.boxInsFee0,R.id.boxInsFee1,R.id.boxInsFee2,R.id.boxInsFee3,R.id.boxInsFee4,R.id.boxInsFee5,R.id.boxInsFee6,R.id.boxInsFee7,R.id.boxInsFee8,R.id.boxInsFee9};
        int unitIDs[] = {R.id.txtInsFeeUnit0,R.id.txtInsFeeUnit1,R.id.txtInsFeeUnit2,R.id.txtInsFeeUnit3,R.id.txtInsFeeUnit4,R.id.txtInsFeeUnit5,R.id.txtInsFeeUnit6,R.id.txtInsFeeUnit7,R.id.txtInsFeeUnit8,R.id.txtInsFeeUnit9};
        
        rows = new TableRow[10];
        nameViews = new TextView[10] ;
        feeBoxes = new EditText[10] ;
        unitViews = new TextView[10] ;
        
        for (int i=0; i<10; i++) {
        	rows[i] = (TableRow)findViewById(rowIDs[i]);
        	nameViews[i] = (TextView)findViewById(nameIDs[i]);
        	feeBoxes[i] = (EditText)findViewById(feeIDs[i]);
        	unitViews[i] = (TextView)findViewById(unitIDs[i]);
        }
        	
        String names[] = ActInsureAdviseMain.getProductNames(ActInsureAdviseMain.adviseType);
        for (int i = 0; i< names.length; i++) {
        	nameViews[i].setText(names[i]);
        	
        	// Needs whose name contains "补贴" are entered in 元; the other rows keep the unit text
        	// from the layout.
        	if (names[i].indexOf("补贴") != -1)
        		unitViews[i].setText("元");
        }
        
        for (int i=names.length; i<10; i++) {
        	rows[i].setVisibility(View.GONE);
        }
        
    }
    
    public boolean saveFees() {
    	String names[] = ActInsureAdviseMain.getProductNames(ActInsureAdviseMain.adviseType);
    	// Both arrays are replaced on every call, so a call that stops early leaves them only
    	// partly filled.
    	ActInsureAdviseMain.rateValues = new Double[names.length];
    	ActInsureAdviseMain.itemNames = new String[names.length];
    	
    	for (int i = 0; i< names.length; i++) {
    		String s = feeBoxes[i].getText().toString();
    		if (s.length() == 0) {
    			Toast.makeText(this, names[i] + "保障金额未填写！", Toast.LENGTH_LONG).show();
    			return false;
    		}
    		
    		Double f;
    		try {
    			f = Double.parseDouble(s);
    		} catch (NumberFormatException e) {
    			Toast.makeText(this, names[i] + "保障金额格式不正确！", Toast.LENGTH_LONG).show();
    			return false;
    		}
    		// "补贴" amounts stay in yuan; the rest are entered in 万 and scaled, so "50" becomes
    		// 500000.0 with text "50万", and "0.00005" becomes 0.5 and then fails the minimum.
    		if (names[i].indexOf("补贴") != -1) {
    			ActInsureAdviseMain.itemNames[i] = s + "元";
    		} else {
    			ActInsureAdviseMain.itemNames[i] = s + "万";
    			f *= 10000;
    		}
    		
    		ActInsureAdviseMain.rateValues[i] = f;
    		// The minimum is checked after scaling, so it means 1 yuan, and the value has already
    		// been stored when the check fails.
    		if (f < 1) {
    			Toast.makeText(this, names[i] + "保障金额太小，至少为1。", Toast.LENGTH_LONG).show();
    			return false;    			
    		}   		
    	}
    	
    	return true;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		ActInsureAdviseMain.planPage = this;
	}
}

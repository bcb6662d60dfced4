/*
 * Wizard step where the user picks one insurance product per protection need, and the selected
 * lines become the HTML plan. onCreate reads the default company name from the rate_cfg table,
 * preselects it in the company spinner and keeps its code in selectedCode. onResume builds or
 * refreshes one InsuranceItem per product name of the current advise type from the amounts in
 * ActInsureAdviseMain.rateValues and itemNames; setItemDetails fills an item once a product is
 * chosen, and buildHtml writes the finished page into ActInsureAdviseMain.makeTitle for the show
 * step. Because these lists are static fields shared across steps, adviseType, rateValues and
 * itemNames must be set before onResume runs.
 */
package net.lorbenor.actInsFee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.bxmm.R;
import net.dalveria.c.DbHelper2;
import net.dalveria.h.InsuranceProduct;
import net.dalveria.j.PrefsStore;

public class ActInsureAdviseMake extends Activity {

	
	ListView listView;
	List<InsuranceItem> items;
	ItemAdapter adapter;
	Spinner iccSpinner;
	private ArrayAdapter<String> spinnerAdapter; 
	private List<String> companyNames = new ArrayList<String>();
	/**
	 * Stays "PA" when the stored company name matches none of the listed names.
	 */
	String selectedCode = "PA";
	Handler handler = new Handler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.rate_advise_make);
       
        ActInsureAdviseMain.makePage = this;  
        
        listView = (ListView)findViewById(R.id.listViewRateMake);
        
        // The database is opened only for the preference read and closed right after it.
        DbHelper2 db = new DbHelper2(this);
        db.open();
        PrefsStore prefs = new PrefsStore(db);
        prefs.setTable("rate_cfg");
        String defaultCompanyName = prefs.getString("ins_co");
        db.close();
              
        companyNames.add("中国平安");
        companyNames.add("中国人寿");
        companyNames.add("太平洋保险");
        companyNames.add("新华保险");
        companyNames.add("泰康人寿");
        companyNames.add("中国太平");
        companyNames.add("人保寿险");
        companyNames.add("生命人寿");
        companyNames.add("农银人寿");
        companyNames.add("华夏保险");
        companyNames.add("人保健康");
        companyNames.add("信泰人寿");
        

        // Remains 0 when nothing matches, so the spinner then shows the first company while
        // selectedCode keeps its default.
        int dcIndex = 0;
        
        for (int i=0; i < companyNames.size(); i++)
        if (companyNames.get(i).equals(defaultCompanyName)) {
        	dcIndex = i;
        	selectedCode = InsCompanyCodes.codeFor(companyNames.get(i));
        	break;
        }
            	
        iccSpinner = (Spinner)findViewById(R.id.spICC);
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, companyNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        iccSpinner.setAdapter(spinnerAdapter);
        iccSpinner.setSelection(dcIndex);
        iccSpinner.setOnItemSelectedListener(new IccSelectedListener(this));
        
    }
    
    /**
     * Advise type the current items were built for; the initial -1 matches no type and forces a
     * full build on the first resume.
     */
    int lastType = -1;
    
   
       
    /**
     * Returns false with a toast when no item is selected; otherwise it stores the protection
     * table in showTitle, the product table in selectedProduct and the whole page in makeTitle,
     * and returns true. The header image name comes from the advise type, so type 10 loads
     * css/10.jpg relative to the page's base URL.
     */
    public boolean buildHtml() {  	
    	
    	StringBuilder h = new StringBuilder();
    	h.append("<!DOCTYPE html><html xmlns='http://www.w3.org/1999/xhtml'>");
    	h.append("<head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" +
    			"<meta content='width=device-width,user-scalable=no' name='viewport' />"); 

    	h.append("<title>计划书</title><link href='css/ad.css' rel='stylesheet' type='text/css' /></head>");
    	h.append("<body style='padding:5px;background: #d3ebc4;'><div style='max-width: 600px; margin: 0px auto;'>");
    	
    	h.append("<div style='text-align: center'><img  src='css/" + ActInsureAdviseMain.adviseType + ".jpg' class='imgMain' /></div>");  
    	
    	h.append("<br /><div class='txtTitle'>一、保障建议</div>");
    	
    	StringBuilder sb = new StringBuilder();
		sb.append("<table class='tblInsM tblInsM1'>"); 
		  	
    	sb.append("<tr class='trHeader'><td>保障类型</td><td>建议保额</td><td>保障说明</td></tr>");
		String[] names = ActInsureAdviseMain.getProductNames(ActInsureAdviseMain.adviseType);
	    // items is built in onResume from the same name list, so position i matches names[i] and
	    // itemNames[i].
	    for (int i=0; i< names.length; i++) {
	    	InsuranceItem item = items.get(i);
	    	if (!item.selected)
	    		continue;
			// The second column shows the amount text as entered on the plan step, such as "50万",
			// not the insured amount worked out from units.
			sb.append("<tr><td>" + names[i] + "</td><td>" + ActInsureAdviseMain.itemNames[i] + "</td><td>");    
			sb.append(ActInsureAdviseMain.getProductDescription(names[i]));
			sb.append("</td></tr>");
		}
		sb.append("</table>");
		
    	ActInsureAdviseMain.showTitle = sb.toString();
    	h.append(ActInsureAdviseMain.showTitle);
    	
    	h.append("<br /><div class='txtTitle'>二、投保险种及保费</div>");
    	sb = new StringBuilder();
		sb.append("<table class='tblInsM'>"); 
		  	
    	sb.append("<tr class='trHeader'><td>保障类型</td><td>保险简称</td><td>保险期限</td><td>给付方式</td><td>缴费年限</td><td>年缴保费</td><td>保险金额</td></tr>");
    	// Counts selected rows; it is checked only after the loop, so showTitle has already been
    	// replaced even when the method returns false.
    	int n = 0;
    	for (int i=0; i< items.size(); i++) {
    		InsuranceItem item = items.get(i);
    		if (!item.selected)
    			continue;
    		sb.append("<tr><td>" + item.name + "</td><td>" + item.product.productName + "</td><td>" + item.period + "</td><td>" + item.payMethod + "</td><td>" + item.payYears + "</td><td>" + item.annualPremium + "</td><td>" + item.insuredAmount + "</td></tr>");
    		n ++ ;		
    	}
    	
    	if (n == 0) {
			Toast.makeText(this, "您至少应该选择一个保险产品！。", Toast.LENGTH_LONG).show();
    		return false;
    	}
	    
	    ActInsureAdviseMain.selectedProduct = sb.append("</table>").toString();
    	h.append(ActInsureAdviseMain.selectedProduct);
    	
    	h.append("<br /><div class='txtTitle'>三、补充说明</div>");
    	h.append(ActInsureAdviseMain.getAdviceText(ActInsureAdviseMain.adviseType));
    	h.append("<div class='divUInfo'><div style='font-size: 25px;'>个人名片分享后可见</div></div>");
    	
	    
	   	h.append("</div></body></html>");
	    
		ActInsureAdviseMain.makeTitle = h.toString();
		return true;
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		ActInsureAdviseMain.makePage = this;
				
		
		// With the same advise type, existing product choices are kept and only recomputed from
		// the new amounts; otherwise the list is rebuilt with nothing selected.
		if(items != null && ActInsureAdviseMain.adviseType == lastType) {
			String[] names = ActInsureAdviseMain.getProductNames(ActInsureAdviseMain.adviseType);
			for (int i=0; i< names.length; i++) {
				InsuranceItem item = items.get(i);
				item.requiredAmount = ActInsureAdviseMain.rateValues[i];
				item.amountText = ActInsureAdviseMain.itemNames[i];
				if (item.selected) {
					// Units are rounded up so cover is never below the requirement: required
					// 500500 with unitAmount 1000 gives 500.5, so 501 units, an insured amount of
					// 501000 and a premium of 501 times unitPremium.
					item.units = (int) Math.ceil(Double.valueOf(item.requiredAmount/item.unitAmount));	
					item.insuredAmount = item.unitAmount * item.units;
					item.annualPremium = item.unitPremium * item.units;
				}
			}
			
			adapter.notifyDataSetChanged();
		} else {			
		
			items = new ArrayList<InsuranceItem>();
			String[] names = ActInsureAdviseMain.getProductNames(ActInsureAdviseMain.adviseType);
			for (int i=0; i< names.length; i++) {
				InsuranceItem item = new InsuranceItem();
				item.name = names[i];
				item.selected = false;
				item.requiredAmount = ActInsureAdviseMain.rateValues[i];
				item.amountText = ActInsureAdviseMain.itemNames[i];
				// The index equals the item's position in items and in names.
				item.index = items.size();
				items.add(item);				
			}
			adapter = new ItemAdapter(this, items);
		
			listView.setAdapter(adapter);
		}
		
		lastType = ActInsureAdviseMain.adviseType;
		
		// Posting with a 1 ms delay makes ResumeRunnable run on the main thread after onResume has
		// returned.
		handler.postDelayed(new ResumeRunnable(this), 1);
	}
    
    /**
     * Copies the chosen product's figures into the item at position index, marks it selected and
     * refreshes the list so the row switches to its product view.
     */
    public void setItemDetails(int index, InsuranceProduct product, int units, Double insuredAmount, Double annualPremium, String period, String payMethod, String payYears, Double unitAmount, Double unitPremium){
    	InsuranceItem item = items.get(index);
    	item.product = product;
    	item.period = period;
    	item.payMethod = payMethod;
    	item.payYears = payYears;
    	item.units = units;
    	item.insuredAmount = insuredAmount;
    	item.annualPremium = annualPremium;
    	item.unitAmount = unitAmount;
    	item.unitPremium = unitPremium;
    	item.selected = true;
    	
    	adapter.notifyDataSetChanged();
    }
    
	/**
	 * One row per protection need; requiredAmount is in yuan as produced by the plan step, and
	 * unitAmount and unitPremium are the per-unit figures used to recompute units on resume.
	 */
	public class InsuranceItem {
		public String name;
		public Double requiredAmount;
		public String amountText;
		public int units;
		public boolean selected = false;
		public Double insuredAmount;
		public Double annualPremium;
		public InsuranceProduct product;
		public int index;
		double unitAmount;
		double unitPremium;
		String period = "";
		String payMethod = "";
		String payYears = "";
	}
	
	/**
	 * Unselected rows hide the product layout and show the need, its amount and a prompt; selected
	 * rows show the company icon and short name, the product and plan names and the chosen
	 * figures.
	 */
	public class ItemAdapter extends BaseAdapter {

		  List<InsuranceItem> items;
		  LayoutInflater inflater;
		  
		  public ItemAdapter(Context context, List<InsuranceItem> items) {
		    this.items = items;
		    inflater = LayoutInflater.from(context);
		  }

		  @Override
		  public int getCount() {
		    return items.size();
		  }

		  @Override
		  public Object getItem(int position) {
		    return items.get(position);
		  }

		  @Override
		  public long getItemId(int position) {
		    // Every row reports ID 0.
		    return 0;
		  }

		  @Override
		  @SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
		    // Recycled views are reused, so each call sets visibility and text on both branches to
		    // clear what the previous row left behind.
		    if (convertView == null) {
		      convertView = (View)inflater.inflate(R.layout.rate_advise_make_item, null);     
		    }

		   
		    InsuranceItem item = items.get(position);
		    LinearLayout lay = (LinearLayout) convertView.findViewById(R.id.LLayInsItem);
		    TextView tvInfo = (TextView) convertView.findViewById(R.id.txtPrdInfo);
		    
		    if (!item.selected) {
		    	lay.setVisibility(View.GONE);
		    	tvInfo.setText(item.name + "：" + item.amountText + "(请选择产品)");  		    	
		    } else {      
		    	ImageView img = (ImageView)convertView.findViewById(R.id.imageView3);
		    	img.setImageResource(InsCompanyCodes.iconFor(item.product.companyCode));
		      
		    	TextView t = (TextView)convertView.findViewById(R.id.tvICC);
		    	t.setText(InsCompanyCodes.shortNameFor(item.product.companyCode));
		    
		    	t = (TextView)convertView.findViewById(R.id.tvIPCSN);
		    	t.setText(item.product.productName);
		    
		    	t = (TextView)convertView.findViewById(R.id.tvIPP);
		    	t.setText(item.product.planName);
		      
		    	lay.setVisibility(View.VISIBLE);
		      
		      
		    	tvInfo.setText(
		    			"保险期限：" + item.period + "\r\n" +
		    			"付给方式：" + item.payMethod + "\r\n" +
		    			"缴费年限：" + item.payYears + "\r\n" +
		    			"年缴保费：" + item.annualPremium + "\r\n" +
		    			"保险金额：" + item.insuredAmount + "\r\n");
		    }
		      
		    Button button = (Button)convertView.findViewById(R.id.btnSelIns);
		    // The tag carries the row's item so the click listener can tell which need the button
		    // belongs to.
		    button.setTag(item);
		    button.setOnClickListener(new SelectInsClickListener(this));
		    
		    return convertView;
		  }
	
	}

	
}

/*
 * Builds an insurance plan from the products listed for the chosen plan type and renders it as an
 * HTML page. onResume creates one ProductItem for each title from
 * ActInsureAdviseMain.getProductList, seeded from the static premiums and options arrays; when the
 * plan type is the same as last time, it keeps the items and rescales the selected ones instead.
 * updateItem fills one item with a chosen product and its rates. buildHtml then writes the summary
 * table, the premium table and the whole page back into static fields of ActInsureAdviseMain. The
 * company spinner starts on the company name stored under ins_co in the rate_cfg table.
 */
package cn.com.lorbenor.InsuranceFee;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.com.dalveria.browser.KeyValueStore;
import cn.com.dalveria.dao.InsuranceProduct;
import cn.com.dalveria.db.DbHelper;
import net.dalveria.bxmm.R;

public class ActInsureAdviseMake
extends Activity
{
	ListView listView;
	List items;
	ProductListAdapter adapter;
	Spinner spinner;
	private ArrayAdapter spinnerAdapter;
	private List companies = new ArrayList();
	/**
	 * This code is used until onCreate finds the stored company in the list; it stays "PA" when no
	 * entry matches.
	 */
	String companyCode = "PA";

	Handler handler = new Handler();

	/**
	 * The plan type the current items were built for; -1 matches no type, so the first onResume
	 * always builds a new list.
	 */
	int selectedType = -1;

	/**
	 * Fills the item at index with the chosen product and its rates, then marks it selected; index
	 * must be a position in items. totalPremium goes into sumInsured, and the two per-unit values
	 * go into unitRate and baseRate, which onResume later multiplies by count.
	 */
	public final void updateItem(int index, InsuranceProduct product, int count, Double totalPremium, Double annualPremium, String guaranteePeriod, String paybackType, String payPeriod, Double premiumPerUnit, Double annualPremiumPerUnit)
	{
		ProductItem item = (ProductItem)this.items.get(index);
		item.product = product;
		item.periodText = guaranteePeriod;
		item.payText = paybackType;
		item.payTermText = payPeriod;
		item.count = count;
		item.sumInsured = totalPremium;
		item.annualPremium = annualPremium;
		item.unitRate = premiumPerUnit;
		item.baseRate = annualPremiumPerUnit;
		item.selected = true;
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Writes adviseSummary, adviseRemark and adviseName into ActInsureAdviseMain. Returns false
	 * when no product is selected; adviseSummary has already been replaced by then.
	 */
	public final boolean buildHtml()
	{
		StringBuilder head = new StringBuilder().append("<!DOCTYPE html>").append("<html xmlns='http://www.w3.org/1999/xhtml'>").append("<head>");
		StringBuilder html = head.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />").append("<meta content='width=device-width,user-scalable=no' name='viewport' />");
		
		html.append("<title>计划书</title>");
		html.append("<link href='css/ad.css' rel='stylesheet' type='text/css' />");
		html.append("</head>");
		html.append("<body style='padding:5px;background: #d3ebc4;'>");
		html.append("<div style='max-width: 600px; margin: 0px auto;'>");

		html.append("<div style='text-align: center'><img  src='css/" + ActInsureAdviseMain.insureType + ".jpg' class='imgMain' /></div>");
		html.append("<br /><div class='txtTitle'>一、保障建议</div>");

		StringBuilder sb1 = new StringBuilder();
		
		sb1.append("<table class='tblInsM tblInsM1'>");
		sb1.append("<tr class='trHeader'><td>保障类型</td><td>建议保额</td><td>保障说明</td></tr>");

		// Titles, items and options are all read at the same position here, so items and options
		// need at least as many entries as there are titles.
		String[] tempProductTitles = ActInsureAdviseMain.getProductList(ActInsureAdviseMain.insureType);
		
		for (int i = 0; i < tempProductTitles.length; i++)
		{
			ProductItem product = (ProductItem)this.items.get(i);
			if (!product.selected)
				continue;
			
			sb1.append("<tr><td>" + tempProductTitles[i] + "</td><td>" + ActInsureAdviseMain.options[i] + "</td><td>");
			
			sb1.append(ActInsureAdviseMain.getProductDescription(tempProductTitles[i]));
			
			sb1.append("</td></tr>");
		}
		sb1.append("</table>");
		ActInsureAdviseMain.adviseSummary = sb1.toString();
		
		html.append(ActInsureAdviseMain.adviseSummary);
		html.append("<br /><div class='txtTitle'>二、投保险种及保费</div>");

		StringBuilder html2 = new StringBuilder();
		html2.append("<table class='tblInsM'>");
		html2.append("<tr class='trHeader'><td>保障类型</td><td>保险简称</td><td>保险期限</td><td>给付方式</td><td>缴费年限</td><td>年缴保费</td><td>保险金额</td></tr>");
		
		int itemCount = 0;
		// This loop goes through items, which onResume built from the same titles, and counts the
		// selected rows so an empty plan can be rejected.
		for (int i = 0; i < this.items.size(); i++)
		{
			ProductItem product = (ProductItem)this.items.get(i);
			if(!product.selected)
				continue;
			
			html2.append("<tr>");
			html2.append("<td>" + product.productName + "</td>");
			html2.append("<td>" + product.product.ipcSn + "</td>");
			html2.append("<td>" + product.periodText + "</td>");
			html2.append("<td>" + product.payText + "</td>");
			html2.append("<td>" + product.payTermText + "</td>");
			html2.append("<td>" + product.annualPremium + "</td>");
			html2.append("<td>" + product.sumInsured + "</td>");
			html2.append("</tr>");
			itemCount++;
		}
		// When nothing is selected, the method returns before adviseRemark and adviseName are
		// assigned, so both keep their earlier values.
		if(itemCount==0){
			Toast.makeText(this, "您至少应该选择一个保险产品！。", Toast.LENGTH_LONG).show();
			return false;
		}
		html2.append("</table>");
		ActInsureAdviseMain.adviseRemark = html2.toString();
		html.append(ActInsureAdviseMain.adviseRemark);
		html.append("<br /><div class='txtTitle'>三、补充说明</div>");

		html.append(ActInsureAdviseMain.getPlanIntro(ActInsureAdviseMain.insureType));
		
		html.append("<div class='divUInfo'><div style='font-size: 25px;'>个人名片分享后可见</div></div>");
		html.append("</div>");
		html.append("</body></html>");
		// The complete page, not a name, is what gets stored in adviseName.
		ActInsureAdviseMain.adviseName = html.toString();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		requestWindowFeature(1);
		setContentView(R.layout.rate_advise_make);
		ActInsureAdviseMain.makeActivity = this;
		this.listView = ((ListView)findViewById(R.id.listViewRateMake));
		
		
		// The stored company name is read and the database is closed before any spinner work; the
		// value is compared with the display names added below.
		DbHelper rateHelper = new DbHelper(this);  
		rateHelper.open(); 
        KeyValueStore kvs = new KeyValueStore(rateHelper);
        kvs.useTable("rate_cfg");
        String company = kvs.getValue("ins_co");
        rateHelper.close();
        
        this.companies.add("中国平安");
        
        this.companies.add("中国人寿");
        this.companies.add("太平洋保险");
        this.companies.add("新华保险");
        this.companies.add("泰康人寿");
        
        this.companies.add("中国太平");
        this.companies.add("人保寿险");
        this.companies.add("生命人寿");
        
        this.companies.add("农银人寿");
        this.companies.add("华夏保险");
        this.companies.add("人保健康");
        this.companies.add("信泰人寿");
        
		// If the stored name matches no entry, the spinner stays at position 0, 中国平安, and
		// companyCode stays "PA".
		int spSel = 0;
        for (int i = 0; i < this.companies.size(); i++)
    	{
			if(((String)this.companies.get(i)).equals(company)){
				// The code is derived from the matched display name, so companyCode and the
				// spinner selection agree after a match.
				this.companyCode = InsuranceNameCodeUtil.getCodeByName((String)this.companies.get(i));
				spSel = i;
				break;
			}
		}
		this.spinner = ((Spinner)findViewById(R.id.spICC));
		this.spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.companies);
		this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner.setAdapter(this.spinnerAdapter);
		this.spinner.setSelection(spSel);
		this.spinner.setOnItemSelectedListener(new CompanySelectListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActInsureAdviseMain.makeActivity = this;
		// For the same plan type as the last build, the items and their chosen products are kept
		// and only the amounts from the static arrays are refreshed. A new type, or the first
		// resume, rebuilds the list and drops every selection.
		if ((this.items != null) && (ActInsureAdviseMain.insureType == this.selectedType))
		{
			String[] tempProductTitles = ActInsureAdviseMain.getProductList(ActInsureAdviseMain.insureType);
			
			for (int i = 0; i < tempProductTitles.length; i++)
			{
				ProductItem product = (ProductItem)this.items.get(i);
				product.extraAmount = ActInsureAdviseMain.premiums[i];
				product.summary = ActInsureAdviseMain.options[i];
				if(product.selected){
					// Units are rounded up so the cover reaches the target. With unitRate 1000, an
					// extraAmount of 100000 gives 100 units, while 100500 gives 101, so sumInsured
					// becomes 101000 and annualPremium becomes 101 times baseRate.
					product.count = ((int)Math.ceil(Double.valueOf(product.extraAmount.doubleValue() / product.unitRate)));
					product.sumInsured = (product.unitRate*product.count);
					product.annualPremium = (product.baseRate*product.count);
				}
			}
			this.adapter.notifyDataSetChanged();
		}
		else
		{
			this.items = new ArrayList();
			String[] tempProductTitles = ActInsureAdviseMain.getProductList(ActInsureAdviseMain.insureType);
			
			for (int i = 0; i < tempProductTitles.length; i++)
			{
				ProductItem product = new ProductItem(this);
				product.productName = tempProductTitles[i];
				product.selected = false;
				product.extraAmount = ActInsureAdviseMain.premiums[i];
				product.summary = ActInsureAdviseMain.options[i];
				// index equals the item's position in items at the moment it is added.
				product.index = this.items.size();
				this.items.add(product);
			}
			// A new adapter is needed because the list object it would show has just been
			// replaced.
			this.adapter = new ProductListAdapter(this, this, this.items);
			this.listView.setAdapter(this.adapter);
		}
		// Remembered so that the next resume can tell whether the plan type has changed.
		this.selectedType = ActInsureAdviseMain.insureType;

		// Posted through the handler, so it runs only after onResume has returned and the main
		// looper reaches it.
		this.handler.postDelayed(new HideKeyboardRunnable(this), 1L);
	}
}

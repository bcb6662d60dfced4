/*
 * Personal-details form: name, sex, marital status, ID number, phone, email, and an address built
 * from a province and a city. The province spinner's selection drives loadCityItems, which refills
 * the city spinner and rewrites the address field as "province-city". onCreate builds the
 * adapters, wires the province, reset and next listeners, and then calls loadCityItems(0) so the
 * city list and address are filled before any user choice. The next button's listener is given the
 * field views to read.
 */
package net.velmeto.InsuranceCard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalveria.bxmm.R;

public class InsuranceCardMain extends Activity {
	//定义组件
	Spinner provinceSpinner,citySpinner;

	/**按省份序号填充城市下拉项*/
	public final void loadCityItems(int index)
	{
		// Stays null for any index outside 0–33, because no case matches.
		ArrayAdapter<CharSequence> cityadapter = null;
		switch(index)
		{
		// Each index from 0 to 33 selects exactly one city array resource.
		case 0:
			//将数据加入适配器 
			cityadapter = ArrayAdapter.createFromResource(this,R.array.beijin_province_item, android.R.layout.simple_spinner_item); break;
		case 1:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.tianjin_province_item, android.R.layout.simple_spinner_item); break;
		case 2:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.heibei_province_item, android.R.layout.simple_spinner_item); break;
		case 3:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.shanxi1_province_item, android.R.layout.simple_spinner_item); break;
		case 4:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.neimenggu_province_item, android.R.layout.simple_spinner_item); break;
		case 5:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.liaoning_province_item, android.R.layout.simple_spinner_item); break;
		case 6:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.jilin_province_item, android.R.layout.simple_spinner_item); break;
		case 7:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.heilongjiang_province_item, android.R.layout.simple_spinner_item); break;
		case 8:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.shanghai_province_item, android.R.layout.simple_spinner_item); break;
		case 9:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.jiangsu_province_item, android.R.layout.simple_spinner_item); break;
		case 10:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.zhejiang_province_item, android.R.layout.simple_spinner_item); break;	
		case 11:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.anhui_province_item, android.R.layout.simple_spinner_item); break;	
		case 12:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.fujian_province_item, android.R.layout.simple_spinner_item); break;
		case 13:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.jiangxi_province_item, android.R.layout.simple_spinner_item); break;	
		case 14:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.shandong_province_item, android.R.layout.simple_spinner_item); break;	
		case 15:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.henan_province_item, android.R.layout.simple_spinner_item); break;			
		case 16:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.hubei_province_item, android.R.layout.simple_spinner_item); break;
		case 17:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.hunan_province_item, android.R.layout.simple_spinner_item); break;
		case 18:			
			cityadapter = ArrayAdapter.createFromResource(this,R.array.guangdong_province_item, android.R.layout.simple_spinner_item); break;
		case 19:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.guangxi_province_item, android.R.layout.simple_spinner_item); break;		
		case 20:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.hainan_province_item, android.R.layout.simple_spinner_item); break;
		case 21:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.chongqing_province_item, android.R.layout.simple_spinner_item); break;	
		case 22:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.sichuan_province_item, android.R.layout.simple_spinner_item); break;	
		case 23:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.guizhou_province_item, android.R.layout.simple_spinner_item); break;			
		case 24:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.yunnan_province_item, android.R.layout.simple_spinner_item); break;
		case 25:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.xizang_province_item, android.R.layout.simple_spinner_item); break;
		case 26:			
			cityadapter = ArrayAdapter.createFromResource(this,R.array.shanxi2_province_item, android.R.layout.simple_spinner_item); break;
		case 27:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.gansu_province_item, android.R.layout.simple_spinner_item); break;		
		case 28:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.qinghai_province_item, android.R.layout.simple_spinner_item); break;
		case 29:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.linxia_province_item, android.R.layout.simple_spinner_item); break;	
		case 30:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.xinjiang_province_item, android.R.layout.simple_spinner_item); break;	
		case 31:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.hongkong_province_item, android.R.layout.simple_spinner_item); break;			
		case 32:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.aomen_province_item, android.R.layout.simple_spinner_item); break;
		case 33:
			cityadapter = ArrayAdapter.createFromResource(this,R.array.taiwan_province_item, android.R.layout.simple_spinner_item); break;
		}
		// A new AddressSpinnerListener replaces the previous one on every call.
		citySpinner.setOnItemSelectedListener(new AddressSpinnerListener(this)); 
		//将适配器加入spinner中 ，设置城市下拉菜单项样式
		if (cityadapter != null)
			cityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityadapter);

		EditText editText = (EditText) findViewById(R.id.addressText);
		// Right after the adapter swap, the city selection is its first item. For example, index 9
		// gives "<selected province>-<first item of the jiangsu city array>".
		editText.setText(provinceSpinner.getSelectedItem().toString()+"-"+citySpinner.getSelectedItem().toString());
	}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.insure_main_card);	
	
	//初始化定义组件
	provinceSpinner = (Spinner) findViewById(R.id.Province);
	citySpinner = (Spinner) findViewById(R.id.city);
	//性别下拉框
	Spinner sexSpinner = (Spinner) findViewById(R.id.s2_sex);
	//姓名
	TextView nameText = (TextView) findViewById(R.id.e1_name);
	//身份证
	TextView sfzText = (TextView) findViewById(R.id.e4_sfz);	
	//电话	
	TextView telText = (TextView) findViewById(R.id.e5_tel);
	//邮箱
	TextView emailText = (TextView) findViewById(R.id.e6_email);
	//地址
	EditText addressText = (EditText) findViewById(R.id.addressText);
	
	// Sex options use a custom row layout whose text goes into the addusertextview view. The first
	// item added is position 0.
	ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(InsuranceCardMain.this, R.layout.serch_pinner_item,R.id.addusertextview); 
	sexAdapter.add("男");
    sexAdapter.add("女");
	//适配器  
    sexSpinner.setAdapter(sexAdapter);  

	//婚姻下拉框
    Spinner hySpinner = (Spinner) findViewById(R.id.s3_hy);
	//添加项目
    ArrayAdapter<String> hyAdapter = new ArrayAdapter<>(InsuranceCardMain.this, R.layout.serch_pinner_item,R.id.addusertextview); 
	hyAdapter.add("未婚");
	hyAdapter.add("已婚");
   //适配器 
	hySpinner.setAdapter(hyAdapter);  

	//设置省份下拉框
	ArrayAdapter<CharSequence> provinceAdapter = ArrayAdapter.createFromResource(this, R.array.province_item, android.R.layout.simple_spinner_item);
	//设置省份下拉菜单项样式
	provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	provinceSpinner.setAdapter(provinceAdapter);
	// The listener receives the activity, so it can call loadCityItems when the province changes.
	provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
	
	
	Button cancelBtn=(Button)findViewById(R.id.cancelBtn);
	Button nextBtn=(Button)findViewById(R.id.nextBtn);
	// The reset listener gets name, ID, phone, email and the two choice spinners, but not the
	// address field or the province and city spinners.
	cancelBtn.setOnClickListener(new ResetFormListener(this, nameText, sfzText, telText, emailText, sexSpinner, hySpinner));
	
	// The next listener receives every field it needs to read, including the address text built by
	// loadCityItems.
	nextBtn.setOnClickListener(new SummaryIntentListener(this, nameText, sexSpinner, hySpinner, sfzText, telText, emailText, addressText));
    
	// This must follow setting the province adapter, because loadCityItems reads provinceSpinner's
	// selected item.
	loadCityItems(0);
}


 
}

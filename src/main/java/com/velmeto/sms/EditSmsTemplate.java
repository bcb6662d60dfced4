/*
 * Edits one stored SMS template, identified by the id0 extra, and shows its title, content and
 * type. The isFixed extra together with SvrMain.retryCount decides between two modes. In the fixed
 * mode the type is locked to one of two fixed types and the full type list is kept. In the free
 * mode the type is picked from a list without those two. Buttons attach listeners for tag
 * insertion, update and delete, and the update and delete listeners act on the same id0.
 */
package com.velmeto.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.model.SmsTemplate;
import cn.com.dalveria.model.SysMsgTemplateStore;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.SvrMain;

public class EditSmsTemplate extends Activity {
 
	EditText titleEdit; 
	EditText contentEdit; 
	
    ArrayAdapter typeAdapter; 
	Spinner typeSpinner; 
	
	int typeId;
	boolean isFixed = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_edit_smstempleat);
		Button backbtn = (Button)this.findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new CloseTemplateListener(this));		
        
        LinearLayout lin1 = (LinearLayout)findViewById(R.id.lins1);
        LinearLayout lin2 = (LinearLayout)findViewById(R.id.lins2);
        this.titleEdit  = (EditText) findViewById(R.id.e1);
        this.contentEdit = (EditText) findViewById(R.id.e3);
          
        
		//下拉列表
		typeSpinner = (Spinner) this.findViewById(R.id.s2);
		// Positions 0 to 8 hold codes -1 and 1 to 8, so position 7 is code 7 and position 8 is
		// code 8. The fixed branches below and the panel choice rely on this layout.
		typeAdapter = new ArrayAdapter(this, R.layout.serch_pinner_item,R.id.addusertextview);
	
		typeAdapter.add(new IdLabel(-1, "-"));
		typeAdapter.add(new IdLabel(1, "自我介绍"));
		typeAdapter.add(new IdLabel(2, "产品介绍"));
		typeAdapter.add(new IdLabel(3, "销售询问"));
		typeAdapter.add(new IdLabel(4, "观念沟通"));
		typeAdapter.add(new IdLabel(5, "日常关怀"));
		typeAdapter.add(new IdLabel(6, "节日问候"));
		typeAdapter.add(new IdLabel(7, "生日祝福"));
		typeAdapter.add(new IdLabel(8, "续期通知"));
		typeAdapter.add(new IdLabel(10, "其他1"));
		typeAdapter.add(new IdLabel(11, "其他2"));
		typeSpinner = (Spinner)this.findViewById(R.id.s2);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new TemplateTypeSelectedListener(this, (byte) 0));
        
        
        // getExtras must be non-null here. An absent isFixed key reads as 0, which takes the free
        // branch.
        int temptype = getIntent().getExtras().getInt("isFixed");
		if (SvrMain.retryCount == 1 && temptype == 1) { // 生日祝福
			isFixed = true;
			typeSpinner.setSelection(7);
			typeSpinner.setEnabled(false);
		}else if (SvrMain.retryCount == 0 && temptype == 1) { //续期通知
			isFixed = true;
			typeSpinner.setSelection(8);
			typeSpinner.setEnabled(false);
		}else{
			// The free list drops codes 7 and 8, so those two types cannot be chosen in this mode.
			typeAdapter.clear();
			typeAdapter.add(new IdLabel(-1, "-"));
			typeAdapter.add(new IdLabel(1, "自我介绍"));
			typeAdapter.add(new IdLabel(2, "产品介绍"));
			typeAdapter.add(new IdLabel(3, "销售询问"));
			typeAdapter.add(new IdLabel(4, "观念沟通"));
			typeAdapter.add(new IdLabel(5, "日常关怀"));
			typeAdapter.add(new IdLabel(6, "节日问候"));
			typeAdapter.add(new IdLabel(10, "其他1"));
			typeAdapter.add(new IdLabel(11, "其他2"));
		}
		int q = typeSpinner.getSelectedItemPosition();
		IdLabel type = (IdLabel) typeAdapter.getItem(q);
		// This spinner-based value is replaced by the template's own type once the template is
		// loaded.
		typeId = type.code;

        DbHelper db = new DbHelper(this);
		db.open();
		Bundle extras = getIntent().getExtras(); 
		Long id0 = extras.getLong("id0");
		SmsTemplate template = SysMsgTemplateStore.findSysMsgTemplate(db,id0);
		db.close();
		typeId = template.type;
		this.titleEdit.setText(template.name);
		this.contentEdit.setText(template.content);
		// position of the template's type in the spinner
		int x = 0;
		// Linear scan for the first label whose code equals the template type. If no label
		// matches, x ends at getCount().
		while(x < typeAdapter.getCount()){
			IdLabel label = (IdLabel) typeAdapter.getItem(x);
			if(label.code == template.type)
				break;
			x += 1;
		}
		typeSpinner.setSelection(x);

		// For fixed templates, positions in the full list decide which extra panel is shown. At most
		// one of the two is visible.
		if(isFixed && x == 7){
			lin1.setVisibility(View.VISIBLE);
			lin2.setVisibility(View.GONE);
            
		}else if(isFixed && x == 8){
			lin2.setVisibility(View.VISIBLE);
			lin1.setVisibility(View.GONE);
		}else{
			lin1.setVisibility(View.GONE);
			lin2.setVisibility(View.GONE);
			
            
		}
		
		Button btn1 = (Button) this.findViewById(R.id.btn1);
		btn1.setOnClickListener(new InsertNameTagListener(this));

		Button btn2 = (Button) this.findViewById(R.id.btn2);
		btn2.setOnClickListener(new InsertNicknameTagListener(this));

		Button btn3 = (Button) this.findViewById(R.id.btn3);
		btn3.setOnClickListener(new InsertFullTitleTagListener(this));
		
		Button btn4 = (Button) this.findViewById(R.id.btn4);
		btn4.setOnClickListener(new InsertAliasTagListener(this));
		
		
		// Both listeners receive id0, so update and delete act on the template loaded above.
		Button updatebtn = (Button)this.findViewById(R.id.xgbtn);
		updatebtn.setOnClickListener(new UpdateTemplateListener(this,id0));
		
		Button delbtn = (Button)this.findViewById(R.id.delbtn1);
		delbtn.setOnClickListener(new DeleteTemplateClickListener(this,id0));
	}
		
}

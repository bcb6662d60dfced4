/*
 * Collects up to five card number and password pairs, each in its own row layout; only row 1 is
 * visible at start. showPage and hidePage reveal or remove extra rows, and cardCount holds how
 * many cards are reported. showConfirmDialog builds a summary from the logged-in user id and
 * personal details taken from the intent extras. Its confirm button receives that data together
 * with this activity.
 */
package net.velmeto.InsuranceCard;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmm.R;
import net.dalveria.bxmmsvr.LoginHelper;

public class InsuranceCardAct extends Activity{

	//定义组件
	/**卡号*/
	EditText userNameEdit1,userNameEdit2,userNameEdit3,userNameEdit4,userNameEdit5;
	/**密码*/
	EditText passwordEdit1,passwordEdit2,passwordEdit3,passwordEdit4,passwordEdit5;

	//定义控件布局
	LinearLayout page1Layout,page2Layout,page3Layout,page4Layout,page5Layout;
	
	/**
	 * Starts at 1, matching the single row shown at start. It is printed in the confirmation text
	 * as the number of cards to activate.
	 */
	int cardCount=1;
	/**显示可以添加激活卡的线性控件*/
	public final void showPage(int no) {
		switch(no)
		{
		case 2:
			page2Layout.setVisibility(View.VISIBLE);break;
		case 3:
			page3Layout.setVisibility(View.VISIBLE);break;
		case 4:
			page4Layout.setVisibility(View.VISIBLE);break;
		case 5:
			page5Layout.setVisibility(View.VISIBLE);break;
		}
	}
	
	/**隐藏添加卡的线性控件*/
	public final void hidePage(int no)
	{
		switch(no)
		{
		case 1:
			page2Layout.setVisibility(View.GONE);
			userNameEdit2.setText("");
			passwordEdit2.setText("");
			break;
		case 2:
			page3Layout.setVisibility(View.GONE);
			userNameEdit3.setText("");
			passwordEdit3.setText("");
			break;
		case 3:
			page4Layout.setVisibility(View.GONE);
			userNameEdit4.setText("");
			passwordEdit4.setText("");
			break;
		case 4:
			page5Layout.setVisibility(View.GONE);
			userNameEdit5.setText("");
			passwordEdit5.setText("");
			break;
		}
	}
	
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insure_card);
		
		userNameEdit1 = (EditText) findViewById(R.id.userName1);
		passwordEdit1 = (EditText) findViewById(R.id.password1);
		userNameEdit2 = (EditText) findViewById(R.id.userName2);
		passwordEdit2 = (EditText) findViewById(R.id.password2);
		userNameEdit3 = (EditText) findViewById(R.id.userName3);
		passwordEdit3 = (EditText) findViewById(R.id.password3);
		userNameEdit4 = (EditText) findViewById(R.id.userName4);
		passwordEdit4 = (EditText) findViewById(R.id.password4);
		userNameEdit5 = (EditText) findViewById(R.id.userName5);
		passwordEdit5 = (EditText) findViewById(R.id.password5);
		
		page1Layout = (LinearLayout) findViewById(R.id.lin1);
		page2Layout = (LinearLayout) findViewById(R.id.lin2);
		page3Layout = (LinearLayout) findViewById(R.id.lin3);
		page4Layout = (LinearLayout) findViewById(R.id.lin4);
		page5Layout = (LinearLayout) findViewById(R.id.lin5);
		
		// Visibility is set here explicitly, whatever the layout file declares, so the form always
		// opens with one row.
		page1Layout.setVisibility(View.VISIBLE);
		page2Layout.setVisibility(View.GONE);
		page3Layout.setVisibility(View.GONE);
		page4Layout.setVisibility(View.GONE);
		page5Layout.setVisibility(View.GONE);
		
		((Button)findViewById(R.id.addBtn)).setOnClickListener(new CardCountIncrementListener(this));
		
		((Button)findViewById(R.id.reductionBtn)).setOnClickListener(new CardCountDecrementListener(this));
		
		
		
		Button activationBtn = (Button) findViewById(R.id.activationBtn);
		activationBtn.setOnClickListener(new CardSubmitValidationListener(this));
	}
	String userId;
	/**
	 * defaultValue from the stored login info is used as the user id. When it is null, only a
	 * toast appears and no dialog is built. The extras are read on every call, so the intent must
	 * carry them.
	 */
	public final void showConfirmDialog() {
		LoginHelper helper = new LoginHelper(this);
		userId = helper.loadLoginInfo().defaultValue;
		if (userId == null) {
			AppUtils.showToast( "获取用户信息失败！", InsuranceCardAct.this);
		} else {

		String name = getIntent().getExtras().getString("name");
		String sex  = getIntent().getExtras().getString("sex");
		String marriage = getIntent().getExtras().getString("marriage");
		String sfz = getIntent().getExtras().getString("sfz");
		String tel  = getIntent().getExtras().getString("tel");
		String email = getIntent().getExtras().getString("email");
		// provinces and city are not shown in the summary text, but they are still handed to the
		// confirm listener.
		String provinces  = getIntent().getExtras().getString("provinces");
		String city  = getIntent().getExtras().getString("city");
		String address = getIntent().getExtras().getString("address");
		
		// 设置一个自定义布局到Dialog当中  
		LayoutInflater inflater = LayoutInflater.from(InsuranceCardAct.this);
		View view = inflater.inflate(R.layout.sms_sendmessage, null);  
		TextView textView = (TextView)view.findViewById(R.id.textview);  
		// The summary lists, in order: user id, name, sex, marriage, ID number, phone, email,
		// address and the card count.
		textView.setText("我的U账号:  "+userId+"\n" + 
			             "姓名:   "+name+"\n" + 
			             "性别:  "+sex+"\n" + 
			             "婚姻:  "+marriage+"\n" + 
			             "身份证:   "+sfz+"\n" + 
			             "电话:   "+tel+"\n" + 
			             "邮箱:  "+email +"\n" + 
			             "地址: "+address+"\n" + 
			             "激活卡数:   "+cardCount+"张");  
		// 构造对话框  
		AlertDialog.Builder b = new AlertDialog.Builder(InsuranceCardAct.this);
		b.setTitle("");  
		b.setView(view);  
		//设置按钮  
		b.setPositiveButton("确认", 
				new CardConfirmSubmitListener(InsuranceCardAct.this, userId, name, sex, marriage, sfz, tel, email, provinces, city, address));
		b.setNegativeButton("取消", new DialogCancelListener(InsuranceCardAct.this)); 
		b.show();
		}
	}
	
}

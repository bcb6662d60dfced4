/*
 * Checks that both the customer field and the template field are filled in. With more than 100
 * customers it shows a warning prompt first; otherwise it goes straight to TimeAct's permission
 * check and confirm dialog.
 */
package net.velmeto.bufenSms;

import android.app.AlertDialog;
import android.view.View;

import cn.com.dalveria.util.AppUtils;

/** 点击发送按钮处理 */
final class SendClickListener implements View.OnClickListener{
	final TimeAct activity;
	
	SendClickListener(TimeAct activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The customer field is checked first, and the template field only once customers are
		// present.
		if(activity.customerNames.getText().length()==0){
			AppUtils.showToast("请选择客户!", activity);
			return;
		}else if(activity.templateView.getText().length()==0){
				
			AppUtils.showToast("请选择短信模板!", activity);
			return;
		}
		
		// At 101 or more customers, the prompt's OK button still reaches confirmWithPermission,
		// through SendOkPromptListener. Its other button stops the send.
		if (activity.customers.length > 100) {
			new AlertDialog.Builder(activity).setTitle("提示信息").setMessage(
					"发送客户超过100个,为避免网络运营商屏蔽该条短息，系统将按每小时100条为你发送。").setPositiveButton("好的",
					new SendOkPromptListener(this)).setNegativeButton("修改后再发送",
					new SendCancelPromptListener(this)).show();
		} else { 
			
			activity.confirmWithPermission();
		}
	}
}

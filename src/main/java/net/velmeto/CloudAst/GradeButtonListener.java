/*
 * Saves the edit-customer form. After checking that name and phone are filled, it copies the
 * fields of EditCusMsgAct into a new CustomerRecord and writes it with CustomerDao.updateAll. It
 * then calls SyncUploadTask.enableCustomer and closes the screen. The record carries the
 * activity's customerId, the map position held in activity.customer and editType 2, which the code
 * marks as an edit. Form fields map to record fields by the assignments, not by their names:
 * zipEdit fills secondTelephone, emailEdit thirdTelephone, workEdit qq, hobbyEdit email,
 * postcodeEdit idNumber and addressEdit customerBatch.
 */
package net.velmeto.CloudAst;

import android.view.View;

import cn.com.dalveria.browser.HashUtil;
import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.model.IdLabel;
import cn.com.dalveria.dao.CustomerDao;
import cn.com.dalveria.dao.CustomerRecord;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;
import com.velmeto.sync.SyncUploadTask;

final class GradeButtonListener implements View.OnClickListener
{	
	public final void onClick(View v)
	{
		//首先判断输入有内容
    	if(activity.nameEdit.getText().length() == 0)
    	{
    		// Name is checked before phone, so with both empty only the name toast appears, and
    		// nothing is saved in either case.
    		AppUtils.showToast("请输入客户姓名", activity);
    		return;
    	}
    	else if(activity.phoneEdit.getText().length() == 0)
    	{
    		AppUtils.showToast("请输入电话号码", activity);
    		return;
    	}
    	
    	//然后把数据保存到数据库
    	
    	CustomerRecord customer = new CustomerRecord();
    	// customerId from the activity names the record that updateAll writes.
    	customer.recordId = activity.customerId;
    	// the map position is not on the form; keep the one picked (or loaded)
    	customer.longitude = activity.customer.longitude;
    	customer.latitude = activity.customer.latitude;
		// gender is set again from the gender spinner's IdLabel code below, so this 1 only stands
		// until then.
		customer.gender = 1;
		customer.editType = 2; //修改
		// visitTime keeps this default. birthTime is replaced only when the birthday text is
		// longer than nine characters, so a short or partial entry keeps the default. orderTime is
		// always replaced by parsing the anniversary field, even when that field is empty.
		customer.visitTime = DateUtil.defaultDate();
		customer.birthTime = DateUtil.defaultDate();
		customer.orderTime = DateUtil.defaultDate();
		
		//name
		customer.name = activity.nameEdit.getText().toString();
		
		//公司
		customer.nickname = activity.companyEdit.getText().toString();
		
		//性别
		customer.gender = ((IdLabel)activity.genderAdapter.getItem(activity.genderSpinner.getSelectedItemPosition())).code;
		
		//出生日期
		if(activity.birthdayEdit.getText().length() > 9)
			customer.birthTime = DateUtil.parseDate(activity.birthdayEdit.getText().toString());
		
		//电话
		customer.telephone = activity.phoneEdit.getText().toString();	
		
		//手机
		customer.secondTelephone = activity.zipEdit.getText().toString();
		
		//电子邮件
		customer.thirdTelephone = activity.emailEdit.getText().toString();
		
		//职业
		customer.marketArea = activity.jobEdit.getText().toString();
		
		//客户分类
		customer.customerBatch = activity.addressEdit.getText().toString();
		
		//收入
		customer.income = ((IdLabel)activity.incomeAdapter.getItem(activity.incomeSpinner.getSelectedItemPosition())).code;
		
		//WEIXIN
		customer.qq = activity.workEdit.getText().toString();
		
		//电子邮件2
		customer.email = activity.hobbyEdit.getText().toString();
		
		//证件号
		customer.idNumber = activity.postcodeEdit.getText().toString();
		
		//地址备注
		customer.addressNote = activity.noteEdit.getText().toString();
		
		//纪念日
		customer.orderTime = DateUtil.parseDate(activity.anniversaryEdit.getText().toString());
		
		//等级
		customer.grade = ((IdLabel)activity.gradeAdapter.getItem(activity.gradeSpinner.getSelectedItemPosition())).code;
		
		//设置姓名首字母
		customer.nameInitials = HashUtil.getInitials(customer.name);

		// The database is opened only for this update and closed straight after it.
		DbHelper dh = new DbHelper(activity);
		dh.open();
    	CustomerDao.updateAll(dh, customer);
    	dh.close();
    	
    	// Runs only once the update has returned, and before the screen closes.
    	SyncUploadTask.enableCustomer();
		
		activity.finish();
	}
	
	final EditCusMsgAct activity;
	
	GradeButtonListener(EditCusMsgAct activity)
	{
		this.activity = activity;
	}
}

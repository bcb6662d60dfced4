package net.velmeto.bufenSms;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.dalveria.browser.DateUtil;
import cn.com.dalveria.dao.InsuranceDao;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.model.SendRecord;
import cn.com.dalveria.model.SmsStore;
import cn.com.dalveria.util.AppUtils;

import com.velmeto.sms.LookSmsSend;
import com.velmeto.sync.SyncUploadTask;

import java.util.Calendar;
import java.util.Date;

import net.dalveria.bxmmsvr.SvrMain;
import net.dalveria.cache.ObjectCache;

/**
 * Saves one scheduled message per selected customer, then opens the sent-messages list.
 */
final class SendConfirmListener implements DialogInterface.OnClickListener {
	final TimeAct activity;
	
	private final String hoursText,daysText;
	SendConfirmListener(TimeAct act, String textHours, String textDays) {
		
		activity = act;
		hoursText = textHours;
		daysText = textDays;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both texts were only checked as non-empty; parseInt throws NumberFormatException on
		// anything else.
		int sendHours = Integer.parseInt(hoursText);
		int sendDays = Integer.parseInt(daysText);
		DbHelper dbHelper = new DbHelper(activity);
		dbHelper.open();
		boolean allAdded = true;
		for(int i = 0;i<activity.customers.length;i++){
			 
	
			SendRecord newRecord = new SendRecord();
			newRecord.cusId = activity.customers[i].recordId;
			newRecord.tagName = activity.customers[i].name;
			newRecord.tels = activity.customers[i].telephone;
			// SvrMain.retryCount is passed as spec, so 0 chooses the insurance placeholders and
			// the due-date schedule below.
			newRecord.content = activity.buildMessage(activity.templateView.getText().toString(), 
					 	activity.customers[i].recordId, ((Long) activity.selectedInsuranceIds.get(i)).longValue(), SvrMain.retryCount);
			if(SvrMain.retryCount == 0){
				// 按保险记录日期计算发送时间
				ObjectCache cache = ObjectCache.getInstance();
				cache.get("renData");
				Calendar rightNowCal = Calendar.getInstance();
				rightNowCal.setTime(new Date());
				// The policy date's month and day fall due this year, or next year once their month
				// has passed (a January renewal listed in November); then the days are taken off.
				int sendYear = rightNowCal.get(Calendar.YEAR);
				int nowMonth = rightNowCal.get(Calendar.MONTH);
				
				try{
					rightNowCal.setTime(InsuranceDao.queryInsuranceById(dbHelper, ((Long) activity.selectedInsuranceIds.get(i)).longValue()).insuranceDate);
					rightNowCal.set(Calendar.YEAR, rightNowCal.get(Calendar.MONTH) < nowMonth ? sendYear + 1 : sendYear);
					rightNowCal.add(Calendar.DAY_OF_MONTH, sendDays*-1);
					sendYear = rightNowCal.get(Calendar.YEAR);
				}catch (Exception e) {
					// If the insurance lookup or shift fails, this customer is skipped and nothing
					// is stored.
					allAdded = false;
					continue;
				}
				int sendMonth = rightNowCal.get(Calendar.MONTH)+1;
				int sendDate = rightNowCal.get(Calendar.DAY_OF_MONTH);
				
				// E.g. a due date of March 10, 3 days and hour 9 give "<due year>-03-07
				// 09:00:00".
				newRecord.sendTime = DateUtil.parseDate(sendYear+"-"+String.format("%02d",sendMonth)+"-"+String.format("%02d",sendDate)+" " + String.format("%02d",sendHours) +":00:00");
			}else{
				// 按客户生日计算发送时间
				Calendar rightNowCal = Calendar.getInstance();
				rightNowCal.setTime(new Date());
				int sendYear = rightNowCal.get(Calendar.YEAR);
				int nowMonth = rightNowCal.get(Calendar.MONTH);
				rightNowCal.setTime(activity.customers[i].birthTime);
				// As with renewals, the birthday falls this year, or next year once its month has
				// passed, and the days are taken off it: a May 2 birthday and 3 days give April 29,
				// and a January 2 birthday gives December 30 of the year before it.
				rightNowCal.set(Calendar.YEAR, rightNowCal.get(Calendar.MONTH) < nowMonth ? sendYear + 1 : sendYear);
				rightNowCal.add(Calendar.DAY_OF_MONTH, sendDays*-1);
				sendYear = rightNowCal.get(Calendar.YEAR);
				int sendMonth = rightNowCal.get(Calendar.MONTH)+1;
				int sendDate = rightNowCal.get(Calendar.DAY_OF_MONTH);
				
				newRecord.sendTime = DateUtil.parseDate(sendYear+"-"+String.format("%02d",sendMonth)+"-"+String.format("%02d",sendDate)+" " + String.format("%02d",sendHours) +":00:00");
			}
			newRecord.createTime = new Date();
			newRecord.type = 2;
			newRecord.editType = 1;
			newRecord.sendFlag = 0;
			SmsStore.addSms(dbHelper, newRecord, false);
		}
		dbHelper.close();
		AppUtils.showToast(allAdded ? "添加成功" : "部分添加失败", activity);
		// Runs after the database is closed, so the refresh and the sync see the new rows.
		SvrMain.refreshMonitor();
		SyncUploadTask.enableSmsList();
		//跳到查看已发短信界面
		Intent intent = new Intent();
		intent.putExtra("flage", 1);
		intent.setClass(activity, LookSmsSend.class);
		activity.startActivity(intent);
	
	}
}

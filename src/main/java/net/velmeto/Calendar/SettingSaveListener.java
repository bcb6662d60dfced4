/*
 * Checks and stores the reminder settings from eight text fields of SetingActivity. The fields are
 * checked in constructor order, and the first empty one shows a toast and stops the save. When all
 * are filled, each value is written under the "remind" group with its own key through one opened
 * DbHelper. The helper is then closed, ReminderScheduler.cancelWorker is called, and the activity
 * finishes.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.EditText;

import net.dalveria.bxmmsvr.ReminderScheduler;
import cn.com.dalveria.db.DbHelper;
import cn.com.dalveria.util.AppUtils;

final class SettingSaveListener implements View.OnClickListener {
	private final EditText wkcHours1;
	private final EditText wkcMinutes1;
	private final EditText wkcHours2;
	private final EditText wkcMinutes2;
	private final EditText birPolicyDay1;
	private final EditText birPolicyHours1;
	private final EditText birPolicyDay2;
	private final EditText birPolicyHours2;
	final SetingActivity activity;

	/**
	 * Argument order decides which field is which. The first four are two hour/minute pairs and
	 * the last four are two day/hour pairs, so swapping arguments saves values under the wrong
	 * keys.
	 */
	SettingSaveListener(SetingActivity setingActivity, EditText editText1,
			EditText editText2, EditText editText3, EditText editText4,
			EditText editText5, EditText editText6, EditText editText7,
			EditText editText8) {
		this.activity = setingActivity;
		this.wkcHours1 = editText1;
		this.wkcMinutes1 = editText2;
		this.wkcHours2 = editText3;
		this.wkcMinutes2 = editText4;
		this.birPolicyDay1 = editText5;
		this.birPolicyHours1 = editText6;
		this.birPolicyDay2 = editText7;
		this.birPolicyHours2 = editText8;
	}

	@Override
	public final void onClick(View view) {
		// Only emptiness is checked; non-empty text is stored exactly as typed, with no numeric or
		// range check here.
		if (this.wkcHours1.getText().length() == 0) {
			AppUtils.showToast("请输入设置的小时", this.activity);
		} else if (this.wkcMinutes1.getText().length() == 0) {
			AppUtils.showToast("请输入设置的分钟", this.activity);
		} else if (this.wkcHours2.getText().length() == 0) {
			AppUtils.showToast("请输入设置的小时", this.activity);
		} else if (this.wkcMinutes2.getText().length() == 0) {
			AppUtils.showToast("请输入设置的分钟", this.activity);
		} else if (this.birPolicyDay1.getText().length() == 0) {
			AppUtils.showToast("请输入设置的天数", this.activity);
		} else if (this.birPolicyHours1.getText().length() == 0) {
			AppUtils.showToast("请输入设置的小时", this.activity);
		} else if (this.birPolicyDay2.getText().length() == 0) {
			AppUtils.showToast("请输入设置的天数", this.activity);
		} else if (this.birPolicyHours2.getText().length() == 0) {
			AppUtils.showToast("请输入设置的小时", this.activity);
		} else {
			// One helper is opened for all eight writes and closed once after the last one.
			DbHelper dbhelper = new DbHelper(this.activity);
			dbhelper.open();
			AppUtils.saveStoredValueWith("remind", "WKCHours1", this.wkcHours1
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "WKCMinutes1", this.wkcMinutes1
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "WKCHours2", this.wkcHours2
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "WKCMinutes2", this.wkcMinutes2
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "BirPolicyDay1", this.birPolicyDay1
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "BirPolicyHours1", this.birPolicyHours1
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "BirPolicyDay2", this.birPolicyDay2
					.getText().toString(), dbhelper);
			AppUtils.saveStoredValueWith("remind", "BirPolicyHours2", this.birPolicyHours2
					.getText().toString(), dbhelper);
			dbhelper.close();
			// This comes after the writes and the close, so cancelWorker runs only once every new
			// value is stored.
			ReminderScheduler.cancelWorker();
			// The activity closes only after a full save; a missing field keeps it open so the
			// user can fill it in.
			this.activity.finish();
		}
	}
}

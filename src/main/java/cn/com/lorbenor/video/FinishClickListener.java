package cn.com.lorbenor.video;

import android.app.Activity;
import android.view.View;

// 点击后关闭当前页面
final class FinishClickListener implements View.OnClickListener {
    final Activity activity;
    FinishClickListener(Activity activity) {
       this.activity=activity;
    }
	/**
	 * Closes the video type list or video list page without saving anything first.
	 */
	public final void onClick(View v) {activity.finish();}
}

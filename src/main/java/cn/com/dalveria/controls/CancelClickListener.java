/*
 * Handles the download dialog's cancel button: it flags the download as cancelled, reports result
 * 0 with the dialog's index, and dismisses the dialog a second later through DismissRunnable.
 */
package cn.com.dalveria.controls;

import android.content.DialogInterface;
import android.os.Handler;

/***
 * 点击事件
 * **/
final class CancelClickListener implements DialogInterface.OnClickListener{
	final DownloadDialog owner;
	CancelClickListener(DownloadDialog owner){
		
		this.owner = owner;
	}
	public final void onClick(DialogInterface dialog,
                int whichButton) {
        	// 取消下载
        	owner.cancelled = true;
        	owner.callback.onResult(0, owner.index);
        	Handler halder = new Handler();
        	halder.postDelayed(new DismissRunnable(this), 1000);    		
        }
}

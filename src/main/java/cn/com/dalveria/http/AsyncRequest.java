/*
 * Runs a request on a worker thread and reports back on the thread that built this object.
 * RequestTask fills result or errorMessage, then ResponseTask closes progressDialog and delivers
 * the reply; invalid arguments only show a toast.
 */
package cn.com.dalveria.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cn.com.dalveria.util.AppUtils;

/**
 * 用于将请求提交到后台线程，然后把结果转到结果显示页面，可以选择显示或者不显示进度条界面
 *
 */
public final  class AsyncRequest {
	public AsyncRequest(String[] keys, String[] values,String url,final int requestCode,final String requestTip,final Context context){
		if(keys==null||values==null){
			AppUtils.showToast("不能传入空数组", context);
		}
		else if(keys.length!=values.length){
			AppUtils.showToast("检查两个数组长度", context);
		}
		else if(requestTip==null){
			AppUtils.showToast("转表上文本不能为空", context);
		}
        else{
        	Thread thread = new Thread(new RequestTask(this,keys, values, url, context,requestCode));
        	if (requestTip != null && requestTip.length() != 0) {
                this.progressDialog = ProgressDialog.show(context, null, requestTip);
        	}
        	// The thread starts only after the dialog is stored, so the later ResponseTask can
        	// find and dismiss it.
        	thread.start();
        }
	}
	
	/**
	 * Field initialisers run before the constructor body, so this Handler binds to the
	 * constructing thread's Looper; build AsyncRequest on the UI thread.
	 */
	Handler handler=new Handler();
	ProgressDialog progressDialog;
	String result=null;
	String errorMessage=null;
}

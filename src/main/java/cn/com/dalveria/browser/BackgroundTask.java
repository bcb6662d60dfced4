/*
 * Shows a progress dialog, runs runInBackground on a new thread, then has TaskRunnable post a
 * TaskFinisher through handler. The finisher dismisses the dialog, shows toastMessage if non-empty
 * and calls onFinished on the handler's thread.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * 在后台执行指定任务，并弹出对话框提示
 * 
 */
public abstract class BackgroundTask {
    ProgressDialog progressDialog = null;    // 显示提示信息的对话框
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the task, so the
     * finishing work runs there.
     */
    Handler handler = new Handler();        // 后台执行任务所在线程同UI线程进行交互
    Activity activity;                        // Activity对象
    public String toastMessage = "";        // 气泡提示信息

    /**
     * 在指定Activity上，显示通知对话框，并在后台执行指定任务
     * @param a Activity对象
     * @param title 通知对话框标题
     * @param msg 通知对话框内容
     */
    public final void executeWithDialog(Activity a, String title,
                                           String msg) {
    	activity = a;
        progressDialog = ProgressDialog.show(a, title, msg);
        (new Thread(new TaskRunnable(this))).start();
    }

    /** 后台执行任务的线程主体 */
    public abstract void runInBackground();

    /** 后台执行任务完成后的处理 */
    public abstract void onFinished(boolean failed);
}

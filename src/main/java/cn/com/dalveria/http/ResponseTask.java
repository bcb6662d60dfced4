/*
 * Runs on AsyncRequest's handler thread after RequestTask finishes. It closes the progress dialog,
 * then either shows the token error or parses the reply and passes it to the context as a
 * ResponseCallback.
 */
package cn.com.dalveria.http;

import android.content.Context;

import cn.com.dalveria.util.AppUtils;

import org.json.JSONObject;

final class ResponseTask implements Runnable {
   final RequestTask task;
   private final Context context;
   private final int requestCode;

   ResponseTask(RequestTask task, Context context, int requestCode) {
      this.task = task;
      this.context = context;
      this.requestCode = requestCode;
   }

   public final void run() {
      if(this.task.request.progressDialog != null) {
         this.task.request.progressDialog.dismiss();
      }

      if(this.task.request.errorMessage != null && this.task.request.errorMessage.length() > 0) {
         AppUtils.showToast(this.task.request.errorMessage, this.context);
      } else {
         try {
            JSONObject json = new JSONObject(this.task.request.result);
            // The context must implement ResponseCallback; a null context drops the reply.
            if(this.context != null) {
               ((ResponseCallback)this.context).onResponse(json, this.requestCode);
            }
         } catch (Exception e) {
            // Any parse or delivery failure lands here. A null result shows a connection failure,
            // an empty one shows a request failure, and otherwise the raw reply text is shown.
            if(task.request.result==null){
                 AppUtils.showToast("连接服务器失败",context);
            }
            else if(task.request.result.length()==0){
                 AppUtils.showToast("请求失败", this.context);
            }else{
                 AppUtils.showToast(task.request.result, this.context);
            }
            e.printStackTrace();
        }
      }

   }
}

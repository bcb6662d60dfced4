/*
 * Shares the current insurance plan as a link. In the background it fetches a session token, then
 * posts the plan summary, remark and type from ActInsureAdviseMain as JSON with cmd=addAdv,
 * keeping the reply in activity2.dlg. When it finishes, it shows a toast for a token error, a
 * failed or canceled call, or a server error. Otherwise it opens a share chooser with a link built
 * from the returned id.
 */
package cn.com.lorbenor.InsuranceFee;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import cn.com.dalveria.browser.BackgroundTask;
import cn.com.dalveria.net.UebClient;
import net.dalveria.bxmmsvr.TokenResult;
import net.dalveria.bxmmsvr.TokenProvider;

final class ShareAdviseTask extends BackgroundTask
{
    final ActInsureAdviseShow activity2;
    /**
     * Set only when the token fetch fails. onFinished checks it first, so a token failure is
     * reported before anything about dlg.
     */
    String errorMessage = null;

    ShareAdviseTask(ActInsureAdviseShow activity)
    {
        super();
        this.activity2 = activity;
    }

    @Override
    public final void runInBackground()
    {
        String sessionToken = "";
        TokenResult ret = TokenProvider.fetchToken(activity2);
        if (!ret.success)
        {
            errorMessage = "由于：" + ret.message + "分享失败";
        }
        else
        {
            JSONObject json = new JSONObject();
            try
            {
                json.put("content0", ActInsureAdviseMain.adviseSummary);
                json.put("content1", ActInsureAdviseMain.adviseRemark);
                json.put("type0", ActInsureAdviseMain.insureType);
            }
            catch (Exception e)
            {
            }
            sessionToken = ret.sessionToken;
            // Clearing dlg first means that a post that throws or returns null leads onFinished to
            // the connection failure toast.
            activity2.dlg = null;
            activity2.dlg = UebClient.postJsonWithToken(json, "cmd=addAdv", "SvrUeb/Svr.ashx", sessionToken);
        }
    }

    @Override
    public final void onFinished(boolean canceled)
    {
        if (errorMessage != null)
        {
            Toast.makeText(activity2, errorMessage, Toast.LENGTH_LONG).show();
        }
        else if (canceled || activity2.dlg == null || !activity2.dlg.ok)
        {
            Toast.makeText(activity2, "链接服务器失败！", Toast.LENGTH_LONG).show();
        }
        else
        {
            try
            {
                // An err of "OK" means the server stored the plan, and its id goes into the share
                // link under the base URL. Any other err shows the server's msg.
                if (activity2.dlg.getString("err").equals("OK"))
                {
                    String id = activity2.dlg.getString("id");
                    String msg = UebClient.getBaseUrl() + "WebPH/Share/Advise.aspx?id=" + id;
                    // 分享
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain"); // 纯文本
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity2.startActivity(Intent.createChooser(shareIntent, "分享"));// 显示分享对话框
                }
                else
                {
                    String msg = activity2.dlg.getString("msg");
                    Toast.makeText(activity2, msg, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}

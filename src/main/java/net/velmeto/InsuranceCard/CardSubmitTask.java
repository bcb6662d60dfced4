package net.velmeto.InsuranceCard;

import cn.com.dalveria.net.ServerResponse;
import cn.com.dalveria.net.UebClient;
import cn.com.dalveria.util.AppUtils;

import net.dalveria.bxmmsvr.TokenProvider;
import net.dalveria.bxmmsvr.TokenResult;

import org.json.JSONObject;

/**
 * Sends the confirmed cards with the holder's details to the server (UEB.ashx?tp=insCard), then
 * runs again on the UI thread to show the answer; an activation that went through closes the form.
 */
final class CardSubmitTask implements Runnable {
    private final InsuranceCardAct activity;
    private final JSONObject cards;
    private boolean sent = false;
    private String message;
    private ServerResponse response;

    CardSubmitTask(InsuranceCardAct activity, JSONObject cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public final void run() {
        if (!sent) {
            TokenResult tr = TokenProvider.fetchToken(activity);
            if (tr.success) {
                response = UebClient.postJson(cards, "tp=insCard", tr.sessionToken);
            } else {
                message = tr.message;
            }
            sent = true;
            activity.handler.post(this);
            return;
        }
        if (message != null) {
            AppUtils.showToast(message, activity);
        } else if (response == null) {
            AppUtils.showToast("激活失败，请检测网络。", activity);
        } else if (response.ok) {
            AppUtils.showToast("激活成功", activity);
            activity.finish();
        } else {
            AppUtils.showToast(response.error, activity);
        }
    }
}

package net.dalveria.bxmmsvr;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import net.velmeto.Workphone.FloatingTimerView;

/**
 * State of the call the app placed last: the number in SvrMain.lastMessage and the in-call flag
 * SharedState.enabled. SvrMain listens with it to the phone's call state: once a call placed from
 * the app is taken, the call screen is closed (finishMakerAct) and the floating talk timer is shown,
 * with the caller popup for a call-back; when the phone is idle again both go and the state is
 * cleared.
 */
public final class ConfigLoader extends PhoneStateListener
{

    public ConfigLoader(Context context)
    {
        this.context = context;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        if(!SharedState.enabled)
            return;
        if(state == TelephonyManager.CALL_STATE_OFFHOOK && FloatingTimerView.mFloatContentView == null)
        {
            context.sendBroadcast(new Intent("finishMakerAct"));
            FloatingTimerView.show(context);
            if(SvrMain.lastMessage != null)
            {
                // 回拨来电显示的是回拨号码，弹窗告诉用户接通的是谁
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(FloatingTimerView.mWindowParams);
                params.y = FloatingTimerView.mWindowParams.height;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                FloatingTimerView.mFloatLayout = new CallPopupView(context, SvrMain.lastMessage);
                ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                        .addView(FloatingTimerView.mFloatLayout, params);
            }
        }
        else if(state == TelephonyManager.CALL_STATE_IDLE)
        {
            FloatingTimerView.dismiss();
            reset();
        }
    }

    final Context context;

    /**
     * The call is over or given up: the number and the in-call flag are cleared.
     */
    public static void reset()
    {
        SharedState.enabled = false;
        SvrMain.lastMessage = null;
    }

    /**
     * Reads the state again after a delay (DelayedCall): the in-call flag follows whether a number
     * is still pending.
     */
    public static void reload()
    {
        SharedState.enabled = SvrMain.lastMessage != null;
    }
}

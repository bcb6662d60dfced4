/*
 * Opens VoiceContols to play ShorthandVoiceAct's recording, passing recordPath as the "voice"
 * extra. The path is read at click time, not when the listener is created.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.controls.VoiceContols;

final class PlayVoiceClickListener implements View.OnClickListener{
    final ShorthandVoiceAct activity;
    
    PlayVoiceClickListener(ShorthandVoiceAct activity0){
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("voice",activity.recordPath);
        i.setClass(activity, VoiceContols.class);
        activity.startActivity(i);

    }
}

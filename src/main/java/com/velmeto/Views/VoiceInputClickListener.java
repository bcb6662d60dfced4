/*
 * Opens VoiceContols for the current recording by passing the activity's filePath as the "voice"
 * extra; the path is read at click time, so later changes are picked up.
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.controls.VoiceContols;

final class VoiceInputClickListener implements View.OnClickListener {

    VoiceInputClickListener(AddVoidActivity act) {
        this.activity = act;
    }

    final AddVoidActivity activity;

    @Override
    public final void onClick(View v) {
        Intent in = new Intent();
        in.putExtra("voice", activity.filePath);
        in.setClass(activity, VoiceContols.class);
        activity.startActivity(in);
    }

}

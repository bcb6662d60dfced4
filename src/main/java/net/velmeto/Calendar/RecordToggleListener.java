/*
 * Toggles a voice-note recording by the start button's label. When idle and an SD card path
 * exists, it relabels the button, starts a one-second Timer for the clock and starts recording; an
 * empty path only shows a toast. Otherwise it hides the button, shows a generated .3gp name and
 * stops recording.
 */
package net.velmeto.Calendar;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dalveria.util.AppUtils;

import java.util.Timer;

final class RecordToggleListener implements View.OnClickListener {
    private final Button  startButton;
    private final TextView nameView;
    private final TextView timeView;
    final ShorthandVoiceAct activity;

    RecordToggleListener(ShorthandVoiceAct activity0, Button startButton0, TextView nameView0, TextView timeView0) {
        activity = activity0;
        startButton = startButton0;
        nameView = nameView0;
        timeView = timeView0;
    }

    @Override
    public final void onClick(View view) {
        // Recording state lives in the button label: "开始" means idle and any other text means
        // recording, so relabelling the button elsewhere changes which branch runs.
        if (startButton.getText().equals("开始")) {
            String spath = AppUtils.getSdCardPath();
            if (spath.length() != 0){
                startButton.setText("完成");
                activity.timer = new Timer();
                // First tick after one second, then every second, so the clock reads 00:01 one
                // second after starting.
                activity.timer.schedule(new RecordTimerTask(this,timeView), 1000L, 1000L);
                activity.startRecording();
            } else{
                activity.showToast("请插入SD卡");
            }
        } else {
            // Once finished the button is hidden and cannot start another
            // recording here.
            startButton.setVisibility(View.INVISIBLE);
            nameView.setText((new StringBuilder(String.valueOf(ShorthandVoiceAct.randomName()))).append(".3gp").toString());
            activity.stopRecording();
        }
    }
}

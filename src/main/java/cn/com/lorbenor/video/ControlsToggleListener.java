/*
 * Tapping the video shows or hides the control bars, but only while playing; every tap also
 * restarts the six-second hide check that PlayerHandler makes against createTime.
 */
package cn.com.lorbenor.video;

import android.view.View;

import java.util.Date;

final class ControlsToggleListener implements View.OnClickListener {
    final ActVideoPlayer player;
    ControlsToggleListener(ActVideoPlayer player) {
       this.player=player;
    }
	public final void onClick(View v) {
		player.createTime=new Date();//屏幕单击后重新倒计时
		if(player.playing){
			if(player.controlBars.getVisibility()==View.VISIBLE){
				player.controlBars.setVisibility(View.GONE);
			}
			else{
				player.controlBars.setVisibility(View.VISIBLE);
			}
		}
	}
}

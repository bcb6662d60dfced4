/*
 * Treats every message the same, once per ProgressTimerTask tick. It starts a pending auto-play
 * once, hides the controls six seconds after the last tap while playing, and moves the progress
 * bar.
 */
package cn.com.lorbenor.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;

/**
 * 用于定时更新进度条、自动播放等处理的处理器
 * 
 *
 */
final class PlayerHandler extends Handler {
    final ActVideoPlayer player;
    PlayerHandler(ActVideoPlayer player) {
       this.player=player;
    }
	@Override
	public final void handleMessage(Message msg) {
		if(player.autoPlay){
			player.autoPlay=false;
			player.startPlayback();
			player.playButton.setText("暂停");
		}
		
		if(player.mediaPlayer==null)return;
		
		if(player.mediaPlayer.isPlaying()&&!player.progressBar.isPressed()){
			if(player.playing){
				if(player.controlBars.getVisibility()==View.VISIBLE){
					//视频播放过程中6秒后自动隐藏
					if((new Date()).getTime()-player.createTime.getTime()>6000)player.controlBars.setVisibility(View.GONE);
				}
			}
		}
		
		int position=player.mediaPlayer.getCurrentPosition();
		int duration=player.mediaPlayer.getDuration();
		if (duration > 0) {
			//设置进度条的显示
			long progress=(long)player.progressBar.getMax()*position/duration;
			player.progressBar.setProgress((int)progress);
		}
		
		// Once playback passes 1500 ms, each tick with a non-null videoFile calls
		// saveAndCloseFile.
		if(position>1500&&player.videoFile!=null)player.saveAndCloseFile();
	}
}

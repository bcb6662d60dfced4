/*
 * Plays a looping background track while a client is bound: the player is created and started in
 * onCreate, stopped and released in onDestroy, and onBind hands back a binder wrapping this
 * service.
 */
package com.velmeto.UIGame;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class BgMusicService extends Service {

	MediaPlayer player;
	private BgMusicBinder binder = new BgMusicBinder(this);
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// The raw resource is found by its name, bg_music, rather than through a generated id.
		int musicId = this.getResources().getIdentifier("bg_music", "raw", "net.dalveria.bxmm");
		player = MediaPlayer.create(this,musicId);
		player.setLooping(true);
		player.start();
	}
	
	@Override
	public void onDestroy() {
		player.stop();
		player.release();
		super.onDestroy();
	}
	
	public static void doNothing(){
		
	}
}

/*
 * Connection callback for the background music service. On connect it casts the binder to
 * BgMusicBinder, makes two service calls and then notifies MainActivity through onMusicBound;
 * disconnection does nothing.
 */
package com.velmeto.UIGame;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MusicServiceConnection(MainActivity instance) {
		super();
		activity = instance;
	}

	@Override
	public final void onServiceConnected(ComponentName classname,
			IBinder service) {
		((BgMusicBinder) service).getService();
		BgMusicService.doNothing();
		activity.onMusicBound();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}

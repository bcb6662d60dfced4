/*
 * Binder returned to clients that bind to the music service, giving them direct access to the
 * service instance it wraps.
 */
package com.velmeto.UIGame;

import android.os.Binder;

public final class BgMusicBinder extends Binder {
	final BgMusicService service;
	
	public BgMusicBinder(BgMusicService service) {
		this.service = service;
	}
	
	public final BgMusicService getService() {
		return this.service;
	}
}

/*
 * Posted after a successful code request; it only writes a verbose log entry.
 */
package cn.com.dalveria.login;

import android.util.Log;

final class NoopRunnable implements Runnable {

final  SendCodeRunnable owner; 
	
	NoopRunnable(SendCodeRunnable owner ) {
		this.owner=owner;
	}


	public final void run() {
		Log.v("1", "2");
	}
}

/*
 * Turns an amplitude sent as msg.what into a volume level by integer division by 4000, capped at
 * 5; 9000 gives 2 and 30000 gives 5.
 */
package com.velmeto.Views;

import android.os.Handler;
import android.os.Message;

final class VoiceVolumeHandler extends Handler {
	final VoiceDialog dialog;
	
	VoiceVolumeHandler(VoiceDialog dialog) {
    	this.dialog = dialog;
    }
    
    @Override
	public final void handleMessage(final Message msg) {
    	int level = msg.what / 4000;
		
		if (level > 5) {
			level = 5;
		}
		
		dialog.setLevel(level);
	}
}

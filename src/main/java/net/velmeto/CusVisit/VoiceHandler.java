/*
 * Maps an amplitude carried in msg.what to a bar count.
 */
package net.velmeto.CusVisit;

import android.os.Handler;
import android.os.Message;

final class VoiceHandler extends Handler {

	final PopVoice voice;

	VoiceHandler(PopVoice voice) {
		this.voice = voice;
	}

	@Override
	public final void handleMessage(Message msg) {
		int level = msg.what;
		
		// Integer division, then a cap at 5: 13000 gives 3, and 30000 gives 7, capped to 5.
		level = (level / 4000);
		level = level > 5 ? 5 : level;
		voice.setVolumeLevel(level);
		
	}
}

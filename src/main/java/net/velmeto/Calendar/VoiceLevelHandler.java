/*
 * Maps a recorder amplitude carried in msg.what to a level from 0 to 5: 13000 gives 3, and 30000
 * is capped at 5.
 */
package net.velmeto.Calendar;

import android.os.Handler;
import android.os.Message;

final class VoiceLevelHandler extends Handler
{
	final NoteRecordAct activity;
	
	VoiceLevelHandler(NoteRecordAct nr){
		this.activity = nr;
	}
	
	@Override
	public final void handleMessage(Message msg){
		int level = msg.what / 4000;
		if(level > 5){
			level = 5;
		}

		activity.updateVersion(level);
	}
}

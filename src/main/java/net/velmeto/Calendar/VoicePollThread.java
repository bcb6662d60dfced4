/*
 * Polls the recorder amplitude every 200 ms while the activity's recorder is non-null, posting
 * each value to the level handler as a message code.
 */
package net.velmeto.Calendar;

import cn.com.dalveria.browser.VoiceRecorder;

final class VoicePollThread extends Thread
{
	final NoteRecordAct activity;
	
	VoicePollThread(NoteRecordAct act){
		this.activity = act;
	}
	
	@Override
	public final void run(){
		while(activity.recorder != null){
			try{
				activity.voiceHandler.sendEmptyMessage(VoiceRecorder.getAmplitude());
				sleep(200);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}

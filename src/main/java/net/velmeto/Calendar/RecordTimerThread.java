package net.velmeto.Calendar;

final class RecordTimerThread extends Thread{
	
	final NoteRecordAct activity;
	
	RecordTimerThread(NoteRecordAct act){
		this.activity = act;
	}
	
	@Override
	public final void run(){
		try{
			// Adds one per whole second while isRecording stays true. An interrupt ends the count
			// silently.
			while(activity.isRecording){
				Thread.sleep(1000L);
				activity.recordSeconds++;
			}
		}catch (Exception e){
		}
	}
}

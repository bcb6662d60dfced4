package net.velmeto.Calendar;

final class RecordTimerThread extends Thread{
	
	final NoteRecordAct activity;
	
	RecordTimerThread(NoteRecordAct act){
		this.activity = act;
	}
	
	@Override
	public final void run(){
		try{
			// Adds one per whole second while recording stays true. An interrupt ends the count
			// silently.
			while(activity.recording && activity.recordThread == this){
				Thread.sleep(1000L);
				if(activity.recording && activity.recordThread == this)
					activity.duration++;
			}
		}catch (Exception e){
		}
	}
}

/*
 * Drives press-to-record on a view: pressing starts recording and shows the level layout,
 * releasing after at least a second keeps the recording, and releasing sooner or dragging outside
 * the view cancels it.
 */
package net.velmeto.Calendar;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class NoteTouchListener implements View.OnTouchListener
{
	int touchX;
	int touchY;
	boolean sendOnRelease;
	private int[] location;
	long pressTime;
	
	final NoteRecordAct activity;
	
	NoteTouchListener(NoteRecordAct nr){
		activity = nr;
		sendOnRelease = true;
		location = new int[2];
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			v.getLocationOnScreen(location);
			// startRecording's result decides whether release may keep the recording, so a failed
			// start ends in cancelRecording.
			sendOnRelease = activity.startRecording();
			activity.versionLayout.setVisibility(View.VISIBLE);
			pressTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			// Example: a press released after 800 ms shows a toast and is cancelled; pressTime 0
			// means no press was recorded.
			if(pressTime == 0 || System.currentTimeMillis() - pressTime < 1000)
			{
				Toast.makeText(activity, "按下时间太短", Toast.LENGTH_SHORT).show();
				sendOnRelease = false;
			}
			
			if(sendOnRelease){
				activity.stopRecording();
			}else{
				activity.cancelRecording();
			}
			
			activity.versionLayout.setVisibility(View.GONE);
			sendOnRelease = true;
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int)event.getRawX();
			touchY = (int)event.getRawY();
			// The bounds come from the screen location saved on press and are compared with raw
			// screen coordinates.
			if(touchX < location[0] || touchX > (location[0] + v.getWidth()) || touchY < location[1] || touchY > (location[1] + v.getHeight())){
				activity.cancelRecording();
				sendOnRelease = false;
				activity.versionLayout.setVisibility(View.GONE);
			}
			break;
		}
		
		return false;
	}
}

/*
 * Implements press-and-hold recording for VoiceDialog. Pressing starts recording and shows the
 * volume layout, and lifting after at least one second keeps the recording. A shorter press or a
 * drag outside the view cancels it. Lifting or dragging out hides the layout and finishes the
 * dialog, and onTouch returns false in every case.
 */
package com.velmeto.Views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class VoiceTouchListener implements View.OnTouchListener {
    /**
     * 上一次按下时间
     */
    long downTime;
    
    /**
     * X轴坐标
     */
    int touchX;
    
    /**
     * Y轴坐标
     */
    int touchY;
    
    /**
     * 控件屏幕X轴和Y轴位置
     */
    private int[] location;
    
    /**
     * 是否有效
     */
    boolean valid;
    
    final VoiceDialog dialog;
    
    VoiceTouchListener(VoiceDialog dialog) {
    	this.dialog = dialog;
    	this.valid = true;
    	this.location = new int[2];
    }
    
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.getLocationOnScreen(location);
			// valid starts as whatever startRecording reports, so a recording that failed to start
			// is cancelled on release instead of stopped.
			valid = dialog.startRecording();
			dialog.verLayout.setVisibility(View.VISIBLE);
			downTime = System.currentTimeMillis();
			return false;
		case MotionEvent.ACTION_UP:
			// downTime 0 means no ACTION_DOWN was seen; a 600 ms hold fails the 1000 ms minimum
			// and is cancelled.
			if (downTime == 0
					|| System.currentTimeMillis() - downTime < 1000) {
				Toast.makeText(dialog, "按下时间太短", Toast.LENGTH_SHORT).show();
				valid = false;
			}
			
			if (valid) {
				dialog.stopRecording();
			} else {
				dialog.cancelRecording();
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getRawX();
	        touchY = (int) event.getRawY();
	        
	        // Raw screen coordinates are compared with the view's on-screen bounds saved on
	        // ACTION_DOWN.
	        if (touchX < location[0] || touchX > location[0] + view.getWidth() || 
	        		touchY < location[1] || touchY > location[1] + view.getHeight()) {
	        	dialog.cancelRecording();
		        valid = false;
		        
		        break;
	        }
			
			return false;
        default:
        	return false;
		}
		
		dialog.verLayout.setVisibility(View.INVISIBLE);
		dialog.finish();
		
		return false;
	}
}

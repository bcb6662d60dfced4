/*
 * Handles record-button gestures. Press starts recording and shows the volume bars. Dragging
 * outside the button cancels the recording and closes the dialog. Release keeps the file only if
 * recording started and the press lasted at least one second; otherwise the file is cancelled.
 */
package net.velmeto.CusVisit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class VoiceTouchListener implements View.OnTouchListener {
	final PopVoice voice;

	VoiceTouchListener(PopVoice voice) {
		this.voice = voice;
	}

	private int[] location = new int[2];
	/**
	 * Whether the current press can still produce a file. It starts as the result of
	 * startRecording and is cleared on a drag-out or a short press.
	 */
	boolean recording = true;
	long downTime;
	int rawX;
	int rawY;
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The button's screen position is captured at press time. Each move compares the raw
			// finger position against it plus the button's width and height.
			view.getLocationOnScreen(location);
			recording = voice.startRecording();
			voice.volumeLayout.setVisibility(View.VISIBLE);
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			
			if (rawX >= location[0] && rawX <= location[0] + view.getWidth() &&
					rawY >= location[1] && rawY <= location[1] + view.getHeight()) {
				
			} else {
				voice.cancelRecording();
				recording = false;
				voice.volumeLayout.setVisibility(View.INVISIBLE);
				voice.finish();
				return false;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			// downTime of 0 means no press was seen. A 700 ms hold fails the 1000 ms test, shows
			// the toast and falls into cancelRecording.
			if (downTime == 0 || (System.currentTimeMillis() - downTime) < 1000) {
				Toast.makeText(voice, "按下时间太短", Toast.LENGTH_SHORT).show();
				recording = false;
			}
			if (recording) {
				voice.finishRecording();
			} else {
				voice.cancelRecording();
			}
			voice.volumeLayout.setVisibility(View.INVISIBLE);
			voice.finish();
			break;
		default:
			break;
		}
		return false;
	}
}

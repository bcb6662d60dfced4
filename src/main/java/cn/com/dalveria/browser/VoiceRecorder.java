/*
 * Keeps at most one MediaRecorder in a static field; start, stop and getAmplitude synchronize on
 * the class, so none of them sees a half-built recorder.
 */
package cn.com.dalveria.browser;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音（3gp/AMR）。同一时间只有一个录音，所以方法都是静态的。
 */
public final class VoiceRecorder {
	static MediaRecorder recorder;

	/** Starts recording into path; false when the recorder cannot start. */
	public static synchronized boolean start(String path) {
		// Releasing any earlier recorder first means a second start replaces the running recording
		// instead of leaving it open.
		stop();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			Log.v("Err", "录音失败" + e.toString());
			stop();
			return false;
		}
	}

	public static synchronized void stop() {
		if (recorder != null) {
			// An exception from stop is ignored so that release and the null reset still happen.
			try {
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
		}
	}

	/** The loudest level since the last call, 0..32767. */
	public static synchronized int getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}

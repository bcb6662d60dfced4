/*
 * Posts the recorder's amplitude to the activity's handler every 200 ms until voice.recorder
 * becomes null; exceptions are printed and the loop keeps going.
 */
package net.velmeto.CusVisit;

final class VolumePollThread extends Thread {
	final PopVoice voice;

	VolumePollThread(PopVoice voice) {
		this.voice = voice;
	}

	@Override
	public final void run() {
		while (voice.recorder != null) {
			try {
				voice.handler.sendEmptyMessage(voice.recorder.getAmplitude());
				sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

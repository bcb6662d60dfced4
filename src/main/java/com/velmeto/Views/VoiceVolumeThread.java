/*
 * Polls VoiceRecorder's amplitude every 200 ms and posts it as a message code to the dialog's
 * handler, stopping once dialog.recorder becomes null.
 */
package com.velmeto.Views;

import cn.com.dalveria.browser.VoiceRecorder;

final class VoiceVolumeThread extends Thread {
    final VoiceDialog dialog;
    
    VoiceVolumeThread(VoiceDialog dialog) {
    	this.dialog = dialog;
    }
    
	@Override
	public final void run() {
		while (dialog.recorder != null) {
			try {
				dialog.handler.sendEmptyMessage(VoiceRecorder.getAmplitude());
				sleep(200);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

package com.velmeto.Views;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import cn.com.dalveria.model.UploadRecord;

/**
 * Call list of a customer: plays the recording of the tapped call from its stored file.
 */
final class CallRecordPlayListener implements AdapterView.OnItemClickListener {
	final LookCallRecordActivity activity;
	private MediaPlayer player;

	CallRecordPlayListener(LookCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(((UploadRecord) activity.records.get(position)).fileName);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

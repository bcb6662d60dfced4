/*
 * Opens a note attachment when its view is tapped: the view's tag must hold the NoteRecord, and
 * its type picks an image viewer for 1 or a voice player for 2, each given the record's file path.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.view.View;

import cn.com.dalveria.controls.VoiceContols;
import cn.com.dalveria.model.NoteRecord;

import com.velmeto.Views.LookImageDetail;

final class AttachmentClickListener implements View.OnClickListener
{
	final NoteRecordAct activity;
	
	AttachmentClickListener(NoteRecordAct activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		NoteRecord record = (NoteRecord)v.getTag();
		// Any other type matches neither case, so the tap does nothing.
		switch(record.type)
		{
		case 1:
			Intent intent = new Intent(activity,LookImageDetail.class);
			intent.putExtra("url",record.filePath);
	        intent.putExtra("index",-1);
	        activity.startActivity(intent);
	        break;
		case 2:
			Intent voiceIntent = new Intent();
	        voiceIntent.putExtra("voice", record.filePath);
	        voiceIntent.setClass(activity,VoiceContols.class);
	        activity.startActivity(voiceIntent);
	        break;
		}
	}
}

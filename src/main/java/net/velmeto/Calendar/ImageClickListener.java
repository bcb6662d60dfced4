/*
 * Opens LookImageDetail for an image note, with the note's file path as "url" and -1 as "index".
 * These are the same extras DayPagerAdapter.onResult sends for result code 2.
 */
package net.velmeto.Calendar;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.com.dalveria.model.NoteRecord;

import com.velmeto.Views.LookImageDetail;

final class ImageClickListener implements View.OnClickListener  {
    final DayPagerAdapter adapter;
    private final NoteRecord record;
    
    ImageClickListener(DayPagerAdapter adapter0,NoteRecord record0){
        adapter = adapter0;
        record = record0;
    }

	
	@Override
	public void onClick(View v) {
		Log.v("2", "3");
    	Intent i = new Intent();
        i.putExtra("index", -1);
        i.putExtra("url", record.filePath);
    	i.setClass(adapter.activity, LookImageDetail.class);
    	
    	adapter.activity.startActivity(i);

	}	
}

/*
 * Switches the note screen between its save button and its mode icon as the text changes:
 * non-empty text shows save and hides the icon, and empty text does the reverse.
 */
package net.velmeto.Calendar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NoteTextWatcher implements TextWatcher
{
	final NoteRecordAct activity;
	
	NoteTextWatcher(NoteRecordAct a){
		activity = a;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// In inputMode 2 the watcher leaves both views as they are.
		if(!(activity.inputMode == 2))
		{
			if(s.length() > 0){
				activity.saveButton.setVisibility(View.VISIBLE);
				activity.modeIcon.setVisibility(View.GONE);
			}else{
				activity.saveButton.setVisibility(View.GONE);
				activity.modeIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Switches the visit-type tab in VisitPoPView. It clears every button colour, stores a
 * defaultReason and loads the reason list for the pressed button. It then highlights the pressed
 * view and rebinds the ListView to a new ArrayAdapter over popView.items.
 */
package com.velmeto.Views;

import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.com.dalveria.model.IdLabel;
import net.dalveria.bxmm.R;

public final class VisitTypeClickListener implements View.OnClickListener {
    final VisitPoPView popView;
    
    public VisitTypeClickListener(final VisitPoPView popView) {
    	this.popView = popView;
    }
    
	@Override
	public final void onClick(final View view) {
		this.popView.resetButtonColors();
		int id = view.getId();
		
		// btn1 stores 21 as defaultReason while loading list 1; btn2 to btn7 use the same number
		// for both.
		if (id == R.id.btn1) {
			this.popView.defaultReason = 21;
			this.popView.loadReasons(1);
        } else if (id == R.id.btn2) {
        	this.popView.defaultReason = 2;
			this.popView.loadReasons(2);
        } else if (id == R.id.btn3) {
        	this.popView.defaultReason = 3;
			this.popView.loadReasons(3);
        } else if (id == R.id.btn4) {
        	this.popView.defaultReason = 4;
			this.popView.loadReasons(4);
        } else if (id == R.id.btn5) {
        	this.popView.defaultReason = 5;
			this.popView.loadReasons(5);
        } else if (id == R.id.btn6) {
        	this.popView.defaultReason = 6;
			this.popView.loadReasons(6);
        } else if (id == R.id.btn7) {
        	this.popView.defaultReason = 7;
			this.popView.loadReasons(7);
        }

        // The highlight comes after resetButtonColors, so only the pressed view stays coloured; an
        // unmatched id is still highlighted and rebinds the current items.
        view.setBackgroundColor(Color.parseColor("#CCFFCC"));
		this.popView.adapter = null;
		// The new adapter reads popView.items as loadReasons left it; ArrayAdapter shows each
		// IdLabel through its toString.
		this.popView.adapter = new ArrayAdapter<IdLabel>(this.popView, R.layout.popview_item, this.popView.items);
		this.popView.listView.setAdapter(this.popView.adapter);
	}
}

package com.velmeto.Views;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Contact method of the edit-visit screen: the three buttons stand for order types 2, 3 and 4,
 * as onCreate checks them.
 */
final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final EditVisitRecord record;
	final RadioButton button1, button2, button3;

	RadioCheckedListener(EditVisitRecord record, RadioButton button1, RadioButton button2, RadioButton button3) {
		this.record = record;
		this.button1 = button1;
		this.button2 = button2;
		this.button3 = button3;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (button1.isChecked()) {
			record.visitRecord.orderType = 2;
		} else if (button2.isChecked()) {
			record.visitRecord.orderType = 3;
		} else if (button3.isChecked()) {
			record.visitRecord.orderType = 4;
		}
	}
}

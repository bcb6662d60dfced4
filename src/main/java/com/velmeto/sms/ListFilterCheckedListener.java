/*
 * Switches the SMS list filter when a radio button is checked. Each known button id sets
 * owner.filterType (0 all, 1 sent, 2 waiting, 3 failed), reloads the data and rebinds the list.
 * Any other id changes nothing.
 */
package com.velmeto.sms;

import android.widget.RadioGroup;

import net.dalveria.bxmm.R;

final class ListFilterCheckedListener implements
	RadioGroup.OnCheckedChangeListener {
	final LookSmsSend owner;

	ListFilterCheckedListener(LookSmsSend con) {
		owner = con;
	}

	@Override
	public void onCheckedChanged(RadioGroup lin, int Id) {
		if (Id == R.id.allsmsbtn) {
			owner.filterType = 0;
			owner.loadSms();
			owner.refreshList();
		} else if (Id == R.id.finishbtn) {
			owner.filterType = 1;
			owner.loadSms();
			owner.refreshList();
		} else if (Id == R.id.waitingbtn) {
			owner.filterType = 2;
			owner.loadSms();
			owner.refreshList();
		}else if (Id == R.id.senderrorbtn) {
			owner.filterType = 3;
			owner.loadSms();
			owner.refreshList();
		}
	}

}

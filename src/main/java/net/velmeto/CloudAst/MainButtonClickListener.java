/*
 * Dispatches clicks on the customer main screen's buttons by view id: search, add customer, show
 * all customers, visit list, call log and keypad. Search and add set the shared static listState
 * to 1 and 0 before starting their screens for a result with request codes 1 and 2. Show-all
 * resets listState to 0, clears the search box, reloads and rebuilds the list, then hides the soft
 * keyboard.
 */
package net.velmeto.CloudAst;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velmeto.Views.ActCusContactList;
import com.velmeto.Views.ConditionsActivity;

import net.dalveria.bxmm.R;
import net.velmeto.Workphone.KeyboardAct;

final class MainButtonClickListener implements View.OnClickListener {

	final CustomerMainAct owner;

	MainButtonClickListener(CustomerMainAct owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.serchbtn) {
			CustomerMainAct.listState = 1;
			owner.searchEdit.setText("");
			Intent serchintent = new Intent(owner,
					ConditionsActivity.class);
			serchintent.putExtra("index", 1);
			owner.startActivityForResult(serchintent, 1);
		} else if (id == R.id.addcusbtn1) {
			CustomerMainAct.listState = 0;
			Intent addintent = new Intent(owner,
					AddCusActivity.class);
			addintent.putExtra("tel", "");
			addintent.putExtra("isNewCus", 0);
			owner.startActivityForResult(addintent, 2);
		} else if (id == R.id.alluserbtn) {
			CustomerMainAct.listState = 0;
			owner.searchEdit.setEnabled(true);
			owner.searchEdit.setText("");
			owner.searchEdit.setHint("");
			owner.loadCustomers();
			owner.initListView();
			InputMethodManager imm2 = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only while the input method reports itself active, using the
			// list view's window token.
			if (imm2.isActive()) {
				imm2.hideSoftInputFromWindow(owner.listView.getApplicationWindowToken(), 0);
			}
		} else if (id == R.id.bf_list_btn) {
			Intent bfListIntent = new Intent(owner,
					ActCusContactList.class);
			owner.startActivity(bfListIntent);
		} else if (id == R.id.call_list_btn) {
			Intent callListIntent = new Intent(owner,
					CallRecordAct.class);
			owner.startActivity(callListIntent);
		} else if (id == R.id.morebtn) {
			Intent intent = new Intent();
			intent.setClass(owner, KeyboardAct.class);
			owner.startActivity(intent);
		}
	}

}

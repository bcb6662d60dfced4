/*
 * Opens the AddInsurance screen from LookInsurance. It passes the customer selected in
 * CustomerMainAct as a string extra "id0" and its search keyword as "name".
 */
package com.velmeto.Views;

import android.content.Intent;
import android.view.View;

import net.velmeto.CloudAst.CustomerMainAct;

final class AddInsuranceClickListener implements View.OnClickListener {
	final LookInsurance insurance;

	AddInsuranceClickListener(LookInsurance insurance) {
		this.insurance = insurance;
	}

	  public final void onClick(View v) {
	 Intent intent = new Intent();
	 // The static id is appended to an empty builder, so the receiver gets it as a string extra.
	 intent.putExtra("id0", new StringBuilder().append(CustomerMainAct.selectedCustomerId).toString());
	 intent.putExtra("name", CustomerMainAct.searchKeyword);
	 intent.setClass(insurance, AddInsurance.class);
	 this.insurance.startActivity(intent);
	 }
}

/*
 * Opens the customer info edit dialog for the birth date each time the birth date field gains
 * focus. It sends the field code 3 and the current birthday, and the result returns under request
 * code 3.
 */
package net.velmeto.CloudAst;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

final class AddCusBirthDateFocus implements View.OnFocusChangeListener {

    AddCusBirthDateFocus(AddCusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // TYPE_NULL stops the soft keyboard from opening, so the value can only be changed
            // through the dialog.
            activity.bornTimeEdit.setInputType(InputType.TYPE_NULL);
            Intent i = new Intent(activity, EditCusInfoDialog1.class);
            i.putExtra("i", 3);
            i.putExtra("proName", "\u51FA\u751F\u65E5\u671F");
            // Sends the current birthday as epoch milliseconds in text form. customer.birthTime
            // must not be null.
            i.putExtra("proValue", (new StringBuilder(String.valueOf(activity.customer.birthTime.getTime())).toString()));
            // The result comes back to the activity's onActivityResult with request code 3, the
            // same number sent as the "i" extra.
            activity.startActivityForResult(i, 3);
        }
    }

    final AddCusActivity activity;
}

package net.velmeto.InsuranceCard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Carries the personal-info form on to InsuranceCardAct as string extras.
 */
final class SummaryIntentListener implements View.OnClickListener {
    private final InsuranceCardMain main;
    private final TextView nameView;
    private final Spinner sexSpinner;
    private final Spinner marriageSpinner;
    private final TextView sfzView;
    private final TextView telView;
    private final TextView emailView;
    private final EditText addressText;
    SummaryIntentListener(InsuranceCardMain main, TextView nameView, Spinner sexSpinner, Spinner marriageSpinner,
                          TextView sfzView, TextView telView,
                          TextView emailView,  EditText addressText) {
        this.main = main;
        this.nameView = nameView;
        this.sexSpinner = sexSpinner;
        this.marriageSpinner = marriageSpinner;
        this.sfzView = sfzView;
        this.telView = telView;
        this.emailView = emailView;
        this.addressText = addressText;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // Extra names must match what InsuranceCardAct reads and the JSON keys later sent with the
        // cards.
        intent.putExtra("name", nameView.getText().toString());
        // Each spinner needs a selection: getSelectedItem() returns null otherwise and toString()
        // would throw.
        intent.putExtra("sex", sexSpinner.getSelectedItem().toString());
        intent.putExtra("marriage", marriageSpinner.getSelectedItem().toString());
        intent.putExtra("sfz", sfzView.getText().toString());
        intent.putExtra("tel", telView.getText().toString());
        intent.putExtra("email", emailView.getText().toString());
        intent.putExtra("provinces", main.provinceSpinner.getSelectedItem().toString());
        intent.putExtra("city", main.citySpinner.getSelectedItem().toString());
        // Taken from the edit box, so text the user typed after AddressSpinnerListener filled it
        // is what is sent.
        intent.putExtra("address", addressText.getText().toString());
        // Explicit target class, so no intent resolution takes place.
        intent.setClass(main, InsuranceCardAct.class);
        main.startActivity(intent);
    }
}

package net.velmeto.InsuranceCard;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Clears the personal-info form back to its starting values.
 */
final class ResetFormListener implements View.OnClickListener {

    private final InsuranceCardMain main;
    private final TextView nameView;
    private final TextView sfzView;
    private final TextView telView ;
    private final TextView emailView;
    private final Spinner sexSpinner;
    private final Spinner marriageSpinner;

    ResetFormListener(InsuranceCardMain main,TextView nameView, TextView sfzView, TextView telView, TextView emailView,
                      Spinner sexSpinner,Spinner marriageSpinner) {
        this.main = main;
        this.nameView = nameView;
        this.sfzView = sfzView;
        this.telView = telView;
        this.emailView = emailView;
        this.sexSpinner = sexSpinner;
        this.marriageSpinner = marriageSpinner;
    }

    @Override
    public final void onClick(View v) {
        // Only these text fields and two spinners are reset; province, city and address keep their
        // values.
        nameView.setText("");
        sfzView.setText("");
        telView.setText("");
        telView.setText("");
        emailView.setText("");
        // Index 0 is the first entry of each spinner's list.
        sexSpinner .setSelection(0);
        marriageSpinner.setSelection(0);
    }
}

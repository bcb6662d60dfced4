package net.velmeto.InsuranceCard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import net.dalveria.bxmm.R;

/**
 * Fills the address box from the current province and city choice.
 */
final class AddressSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final InsuranceCardMain main;
    AddressSpinnerListener(InsuranceCardMain main) {
        this.main = main;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Looked up on every selection rather than held as a field.
        EditText addressText = (EditText) main.findViewById(R.id.addressText);
        // Rebuilt from both spinners, e.g. province X and city Y give "X-Y", overwriting anything
        // typed.
        addressText.setText(main.provinceSpinner.getSelectedItem().toString()
                + "-"
                + main.citySpinner.getSelectedItem().toString());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}

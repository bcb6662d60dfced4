package net.velmeto.InsuranceCard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Refills the city list whenever a province is picked.
 */
final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

    private final InsuranceCardMain main;

    ProvinceSelectedListener(InsuranceCardMain main) {
        this.main = main;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id) {
        // The adapter position of the province is passed straight on as the index.
        main.loadCityItems(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}

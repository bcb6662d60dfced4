/*
 * Handles a pick from a list by selecting the same position in the spIPTM spinner and rerunning
 * the owner's search. It does nothing unless checkDbExists holds, and nothing while getProgress is
 * between 1 and 100.
 */
package cn.com.lorbenor.InsuranceFee;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import net.dalveria.bxmm.R;

final class SpIptmItemClickListener implements AdapterView.OnItemClickListener {
    final MainInsurance owner;

    SpIptmItemClickListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("1", new StringBuilder(String.valueOf(position)).toString());
        if (owner.checkDbExists()) {
            if ((owner.getProgress() > 0) && (owner.getProgress() < 101)) {
                return;
            }
            ((Spinner) owner.findViewById(R.id.spIPTM)).setSelection(position);
            owner.search();
        }
    }
}

/*
 * Handles a pick from a list by moving the spICC spinner to the item one past the picked position
 * and rerunning the owner's applyFilter. It does nothing unless checkDatabase(true) holds, and
 * nothing while getDownloadProgress is between 1 and 100.
 */
package cn.com.lorbenor.InsuranceFee;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import net.dalveria.bxmm.R;

final class SpIccItemClickListener1 implements AdapterView.OnItemClickListener {
    final MainInsurance1 owner;

    SpIccItemClickListener1(MainInsurance1 mainInsurance1) {
        this.owner = mainInsurance1;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("1", new StringBuilder(String.valueOf(position)).toString());
        if (owner.checkDatabase(true)) {
            if ((owner.getDownloadProgress() > 0) && (owner.getDownloadProgress() < 101)) {
                return;
            }
            ((Spinner) owner.findViewById(R.id.spICC)).setSelection(position + 1);
            owner.applyFilter();
        }
    }
}

/*
 * Passes a tapped row's position to LookContactAct.openItem. The row id and the view are ignored,
 * so the position must follow the order of items.
 */
package net.velmeto.CloudAst;

import android.view.View;
import android.widget.AdapterView;

final class LookContactItemClick implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView adapter, View v, int position, long id) {
        activity.openItem(position);
    }

    LookContactItemClick(LookContactAct activity) {
        this.activity = activity;
    }

    final LookContactAct activity;
}

/*
 * Fills the long-press menu with a header and two items in group 0. Their item ids, 0 and 1, are
 * the values reported back when one of them is chosen.
 */
package net.velmeto.CloudAst;

import android.view.ContextMenu;
import android.view.View;

final class LookContactContextMenu implements
        View.OnCreateContextMenuListener {

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("\u64CD\u4F5C");
        menu.add(0, 0, 0, "\u6253\u5F00/\u4FEE\u6539");
        menu.add(0, 1, 0, "\u522A\u9664");
    }

    LookContactContextMenu(LookContactAct activity) {
        this.activity = activity;
    }

    final LookContactAct activity;
}

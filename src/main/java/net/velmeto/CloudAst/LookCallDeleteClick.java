/*
 * Reads the row position from the clicked button's tag and shows a confirmation dialog. Its
 * positive button runs LookCallDeleteConfirm for that position and its negative button runs
 * LookCallDeleteCancel.
 */
package net.velmeto.CloudAst;

import android.app.AlertDialog;
import android.view.View;

final class LookCallDeleteClick implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        final int position = Integer.parseInt(v.getTag().toString());
        (new AlertDialog.Builder(adapter.activity)).setTitle("\u5220\u9664\u8BE5\u8BB0\u5F55!").setMessage("\u786E\u5B9A\u5417\uFF1F").setPositiveButton("\u662F", new LookCallDeleteConfirm(this, position)).setNegativeButton("\u5426", new LookCallDeleteCancel(this)).show();
    }

    LookCallDeleteClick(LookCallAdapter adapter) {
        this.adapter = adapter;
    }

    final LookCallAdapter adapter;
}

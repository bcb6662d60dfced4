package net.velmeto.InsuranceCard;

import android.view.View;
import android.widget.Button;

/**
 * The button label doubles as the mode toggle.
 */
final class ActivateToggleListener implements View.OnClickListener {
    private final MainCardAct activity;

    ActivateToggleListener(MainCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Button button = (Button) v;
        // The label names the mode to switch to, so it must match this exact text; a changed label
        // would always fall to the else branch.
        if (button.getText().toString().equals("激活查询")) {
            button.setText("卡单激活");
            activity.loadCardPage(2);
        } else {
            button.setText("激活查询");
            activity.loadCardPage(1);
        }
    }
}

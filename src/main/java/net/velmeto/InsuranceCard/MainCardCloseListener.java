package net.velmeto.InsuranceCard;

import android.view.View;

/**
 * Closes the card screen.
 */
final class MainCardCloseListener implements View.OnClickListener {
    private final MainCardAct activity;

    MainCardCloseListener(MainCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Finishing returns to the activity beneath on the back stack.
        activity.finish();
    }
}

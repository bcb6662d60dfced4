package net.velmeto.InsuranceCard;

import android.view.View;

/**
 * Steps the visible card count up by one, capped at 5.
 */
final class CardCountIncrementListener implements View.OnClickListener {
    private final InsuranceCardAct activity;

    CardCountIncrementListener(InsuranceCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Post-increment compares the old value: from 3 this shows page 4; from 5 it overshoots to
        // 6 and is clamped back.
        if ((activity.cardCount++) >= 5) {
            activity.cardCount = 5;
            activity.showPage(activity.cardCount);
        } else {
            activity.showPage(activity.cardCount);
        }
    }
}

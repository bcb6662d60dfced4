/*
 * Steps the birthday pop-up back one item. It lowers the activity's index, clamps it at 0, shows
 * or hides the navigation buttons, and makes the adapter redraw.
 */
package net.velmeto.pushView;

import android.view.View;
import android.widget.Button;

final class PrevButtonListener implements View.OnClickListener {
    final BirthdayAct act;
    private final Button nextButton;
    private final Button prevButton;

    PrevButtonListener(BirthdayAct act, Button prevButton, Button nextButton) {
        this.act = act;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
    }

    @Override
    public final void onClick(View view) {
        act.index--;
        // For example, index 1 becomes 0 and prev is hidden. Next is always shown, since moving
        // back always leaves a later item.
        if (act.index <= 0) {
            act.index = 0;
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        act.adapter.notifyDataSetChanged();
    }
}

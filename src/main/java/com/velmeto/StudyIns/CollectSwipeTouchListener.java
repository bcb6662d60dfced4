/*
 * Touch handler that shows the collection header again and hides its panel when a vertical drag
 * passes 100 pixels. A down event stores the start height and each move compares against it.
 */
package com.velmeto.StudyIns;

import android.view.MotionEvent;
import android.view.View;

final class CollectSwipeTouchListener implements View.OnTouchListener {

    final CollectAct activity;
    float startY;

    CollectSwipeTouchListener(CollectAct act) {
        activity = act;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            // a vertical drag of more than 100 pixels brings the header back
            if (event.getY() - startY > 100.0f
                    || event.getY() - startY < -100.0f) {
                activity.header.setVisibility(View.VISIBLE);
                activity.panel.setVisibility(View.GONE);
            }
            break;
        }
        case MotionEvent.ACTION_DOWN: {
            startY = event.getY();
            break;
        }
        case MotionEvent.ACTION_UP: {
            break;
        }
        }
        // Returning false leaves every event to the view, so it still scrolls normally.
        return false;
    }
}

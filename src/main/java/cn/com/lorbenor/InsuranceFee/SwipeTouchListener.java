/*
 * Tells a swipe from a tap on its view. ACTION_DOWN records the raw screen point, and ACTION_UP
 * consumes the event only when the finger moved more than 50 px on either axis. Every other action
 * returns false.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
    final MainInsurance owner;
    float downX = 0.0F;
    float downY = 0.0F;

    SwipeTouchListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                this.downX = rawX;
                this.downY = rawY;
                return false;
            // Falls out of the switch into the distance test. Example: down at (100,100) and up at
            // (170,110) give dx -70, so true.
            case MotionEvent.ACTION_UP:
        }
        float dx = this.downX - rawX;
        float dy = this.downY - rawY;
        if ((dx <= 50.0F) && (dx >= -50.0F) && (dy <= 50.0F) && (dy >= -50.0F)) {
            return false;
        }
        return true;
    }
}

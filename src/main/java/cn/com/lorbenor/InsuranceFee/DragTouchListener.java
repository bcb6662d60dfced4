/*
 * Lets the user drag the owner's download button inside the R.id.llXJ container, and tells a drag
 * from a tap. ACTION_DOWN records the container's screen origin in owner.position and the touch
 * offset from it. ACTION_MOVE lays the button out centred under the finger. ACTION_UP clamps the
 * centre into the container and lays the button out once more. It consumes the event only if the
 * finger ended more than 10 px from where it went down, so a short tap still reaches the click
 * listener.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.MotionEvent;
import android.view.View;

import net.dalveria.bxmm.R;

final class DragTouchListener implements View.OnTouchListener {
    final MainInsurance owner;
    /**
     * Touch point at ACTION_DOWN, relative to the container origin; ACTION_UP compares against it
     * to decide between tap and drag.
     */
    int downX;
    int downY;
    /**
     * Set on each ACTION_DOWN and read by ACTION_UP, so the gesture must start with a DOWN
     * delivered here.
     */
    View drag;

    DragTouchListener(MainInsurance mainInsurance) {
        this.owner = mainInsurance;
        this.downX = 0;
        this.downY = 0;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (action) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                this.drag = owner.findViewById(R.id.llXJ);
                this.drag.getLocationOnScreen(owner.position);
                this.downX = (curX - owner.position[0]);
                this.downY = (curY - owner.position[1]);
                System.out.println(owner.position[0] + " " + owner.position[1]);
                System.out.println("起始：x-" + curX + " y-" + curY + "width:" + view.getWidth() + " height:" + view.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are taken from the container origin because layout uses parent
                // coordinates; half the touched view's size on each side centres it under the
                // finger.
                owner.downloadButton.layout(
                        curX - owner.position[0] - view.getWidth() / 2,
                        curY - owner.position[1] - view.getHeight() / 2,
                        curX - owner.position[0] + view.getWidth() / 2,
                        curY - owner.position[1] + view.getHeight() / 2);
                break;
            case MotionEvent.ACTION_UP:
                // 限制在容器范围内
                if (curY < owner.position[1]) {
                    curY = owner.position[1] + view.getHeight() / 2;
                } else if (curY - owner.position[1] + view.getHeight() / 2 > this.drag.getHeight()) {
                    curY = owner.position[1] + this.drag.getHeight() - view.getHeight() / 2;
                }
                // The horizontal limits compare screen x, offset by the container origin, against
                // the container width.
                if (curX - owner.position[0] < view.getWidth() / 2) {
                    curX = owner.position[0] + view.getWidth() / 2;
                } else if (curX - owner.position[0] > this.drag.getWidth() - view.getWidth() / 2) {
                    curX = owner.position[0] + this.drag.getWidth() - view.getWidth() / 2;
                }
                owner.downloadButton.layout(
                        curX - owner.position[0] - view.getWidth() / 2,
                        curY - owner.position[1] - view.getHeight() / 2,
                        curX - owner.position[0] + view.getWidth() / 2,
                        curY - owner.position[1] + view.getHeight() / 2);
                // Example: container origin (0,200) and down at raw (100,300) give down (100,100).
                // Releasing at (105,305) gives diffs of -5 and -5, so false is returned and the
                // tap counts as a click.
                int diffX = this.downX - (curX - owner.position[0]);
                int diffY = this.downY - (curY - owner.position[1]);
                if ((diffX > 10) || (diffX < -10)) {
                    return true;
                }
                if ((diffY > 10) || (diffY < -10)) {
                    return true;
                }
                break;
        }
        return false;
    }
}

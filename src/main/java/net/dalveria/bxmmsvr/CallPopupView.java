package net.dalveria.bxmmsvr;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Layout of the floating call window that FloatingTimerView adds to and removes from the window
 * manager.
 */
public final class CallPopupView extends LinearLayout
{

    public CallPopupView(Context context)
    {
        super(context);
    }
}

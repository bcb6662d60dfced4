/*
 * Click listener that finishes the CalculateFee activity it was built with, which closes that
 * screen.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class CalculateFeeCloseListener implements View.OnClickListener
{
    final CalculateFee activity;
    
    CalculateFeeCloseListener(CalculateFee activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.finish();
    }
}

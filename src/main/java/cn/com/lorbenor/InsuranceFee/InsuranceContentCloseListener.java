/*
 * Click listener that finishes the InsuranceContent activity it holds, which closes that screen.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class InsuranceContentCloseListener implements View.OnClickListener
{
    final InsuranceContent activity;
    
    InsuranceContentCloseListener(InsuranceContent activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.finish();
    }
}

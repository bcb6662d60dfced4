/*
 * Click handler on the plan display screen. It opens the saving dialog when permission code 7 is
 * valid for the activity, and otherwise shows the purchase dialog for that same code.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

import cn.com.dalveria.browser.PermissionUtil;

final class ShowAdviseClickListener implements View.OnClickListener
{
    final ActInsureAdviseShow activity;

    ShowAdviseClickListener(ActInsureAdviseShow activity)
    {
        super();
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        int requestCode = 7;
        if (PermissionUtil.isPowerValid(requestCode, activity))
        {
            activity.showSavingDialog();
        }
        else
        {
            PermissionUtil.showPurchaseDialog(activity, requestCode);
        }
    }

}

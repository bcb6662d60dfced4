package net.velmeto.InsuranceCard;

import android.view.View;

import cn.com.dalveria.util.AppUtils;

/**
 * Checks that each visible card has a card number before showing the confirm dialog.
 */
final class CardSubmitValidationListener implements View.OnClickListener {

    private final InsuranceCardAct activity;

    CardSubmitValidationListener(InsuranceCardAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only slots 1..cardCount are checked, in order, so the first short field stops the check
        // with a toast naming that card. A count outside 1..5 skips every check and goes straight
        // to the dialog.
        switch (activity.cardCount) {
            case 1:
                // A card number needs at least 2 characters; password fields are not checked here.
                if (activity.userNameEdit1.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号1", activity);
                    return;
                }
                break;
            case 2:
                if (activity.userNameEdit1.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号1", activity);
                    return;
                }
                if (activity.userNameEdit2.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号2", activity);
                    return;
                }
                break;
            case 3:
                if (activity.userNameEdit1.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号1", activity);
                    return;
                }
                if (activity.userNameEdit2.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号2", activity);
                    return;
                }
                if (activity.userNameEdit3.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号3", activity);
                    return;
                }
                break;
            case 4:
                if (activity.userNameEdit1.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号1", activity);
                    return;
                }
                if (activity.userNameEdit2.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号2", activity);
                    return;
                }
                if (activity.userNameEdit3.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号3", activity);
                    return;
                }
                if (activity.userNameEdit4.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号4", activity);
                    return;
                }
                break;
            case 5:
                if (activity.userNameEdit1.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号1", activity);
                    return;
                }
                if (activity.userNameEdit2.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号2", activity);
                    return;
                }
                if (activity.userNameEdit3.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号3", activity);
                    return;
                }
                if (activity.userNameEdit4.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号4", activity);
                    return;
                }
                if (activity.userNameEdit5.getText().toString().length() < 2) {
                    AppUtils.showToast("请输入卡号5", activity);
                    return;
                }
                break;
            default:
                break;
        }
        // Reached only when every checked card number passed.
        activity.showConfirmDialog();
    }
}

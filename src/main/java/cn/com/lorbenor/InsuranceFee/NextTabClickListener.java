/*
 * Moves the tab host to the next tab after validating the current step, then updates the previous
 * and next buttons to match.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class NextTabClickListener implements View.OnClickListener {
    final ActInsureAdviseMain activity;

    NextTabClickListener(ActInsureAdviseMain main) {
        activity = main;
    }

    public final void onClick(View view) {
        // 检查当前标签页数据是否有效
        switch (activity.currentTab) {
            case 0: {
                if (!ActInsureAdviseMain.initActivity.validateInput()) {
                    return;
                }
                break;
            }
            case 1: {
                if (!ActInsureAdviseMain.planActivity.validData()) {
                    return;
                }
                break;
            }
            case 2: {
                if (!ActInsureAdviseMain.makeActivity.buildHtml()) {
                    return;
                }
                break;
            }
        }

        // 切换到下一个标签
        activity.currentTab++;
        // The clamp keeps the index at the last tab, 3, where the next button is hidden. The
        // previous button is always shown after a move.
        if (activity.currentTab > 3) {
            activity.currentTab = 3;
        }
        activity.tabHost.setCurrentTab(activity.currentTab);

        if (activity.currentTab == 3) {
            activity.nextButton.setVisibility(View.INVISIBLE);
        }
        activity.previousButton.setVisibility(View.VISIBLE);
    }
}

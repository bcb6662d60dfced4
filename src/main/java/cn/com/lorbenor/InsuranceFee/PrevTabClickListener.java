/*
 * Moves the tab host back one tab, never below tab 0. It hides the previous button on the first
 * tab and always shows the next button.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.View;

final class PrevTabClickListener implements View.OnClickListener {
    final ActInsureAdviseMain activity;

    PrevTabClickListener(ActInsureAdviseMain main) {
        activity = main;
    }

    public final void onClick(View view) {
        activity.currentTab--;
        if (activity.currentTab < 0) {
            activity.currentTab = 0;
        }
        activity.tabHost.setCurrentTab(activity.currentTab);
        if (activity.currentTab == 0) {
            activity.previousButton.setVisibility(View.INVISIBLE);
        }
        activity.nextButton.setVisibility(View.VISIBLE);
    }
}

/*
 * When run, hides the soft keyboard for the activity's window using the list view's window token,
 * but only if the input method manager reports it is active.
 */
package cn.com.lorbenor.InsuranceFee;

import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {
    final ActInsureAdviseMake activity;

    HideKeyboardRunnable(ActInsureAdviseMake make) {
        activity = make;
    }

    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                ActInsureAdviseMake.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.listView.getApplicationWindowToken(), 0);
        }
    }
}

/*
 * Finds the first view in a screen whose shown text is the given one, searching depth-first from
 * the window's decor view, and fails the test if none shows it.
 */
package net.dalveria.bxmm.testing;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The view of a screen that shows the given text (buttons the layouts give no id). */
public final class Texts {

    public static View view(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            fail("no view shows " + text);
        }
        return v;
    }

    private static View find(View v, String text) {
        // The text must match exactly. Buttons are TextViews, so they match too.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are searched in order, so the earliest match in the tree wins.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

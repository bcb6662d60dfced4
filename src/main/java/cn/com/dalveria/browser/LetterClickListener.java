/*
 * Factory that builds the WebView chrome client for an activity and its progress bar, with a new
 * LetterClickListener as owner.
 */
package cn.com.dalveria.browser;

import android.app.Activity;
import android.widget.ProgressBar;

import java.util.Objects;

public final class LetterClickListener {

    public static ActionClickListener create(Activity act, ProgressBar progressBar) {
        return new ActionClickListener(Objects.requireNonNull(new LetterClickListener()), act, progressBar);
    }
}

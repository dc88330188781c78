package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.base.R;

/** The app's own widget module: a submit button that shows progress, success or error in its text. */
public class SubmitButton extends AppCompatButton {

    private CharSequence normalText;
    /**
     * One Runnable instance, so removeCallbacks finds the one that was posted.
     */
    private final Runnable resetAction = this::reset;

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showState(CharSequence text) {
        // A new state cancels a pending reset from an earlier showError(delay).
        removeCallbacks(resetAction);
        // Keeps the label from before the first state; later states never overwrite it.
        if (normalText == null) {
            normalText = getText();
        }
        // The button stays unclickable until reset().
        setClickable(false);
        setText(text);
    }

    public void showProgress() {
        showState(getContext().getString(R.string.widget_common_loading));
    }

    public void showSucceed() {
        showState("✓");
    }

    public void showError() {
        showState("✗");
    }

    /** Shows the error, then returns to normal after the delay. */
    public void showError(long delayMillis) {
        showError();
        postDelayed(resetAction, delayMillis);
    }

    public void reset() {
        removeCallbacks(resetAction);
        if (normalText != null) {
            setText(normalText);
            normalText = null;
        }
        setClickable(true);
    }
}

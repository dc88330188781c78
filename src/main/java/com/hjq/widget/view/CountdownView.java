/*
 * Turns a text view into a countdown that posts itself to the view's message queue once a second.
 * start saves the current text, disables the view and begins at 60. Each run shows the seconds
 * left, and once it reaches zero stop restores the text and enables the view again.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's own widget module: a code-request button that counts 60 seconds down, disabled meanwhile. */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence normalText;
    private int seconds;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // The text is saved only when none is saved yet, so restarting mid-count keeps the
        // original label instead of "N S".
        if (normalText == null) {
            normalText = getText();
        }
        setEnabled(false);
        seconds = TOTAL_SECONDS;
        // Pending ticks are removed first, so repeated starts never run two ticks at once.
        removeCallbacks(this);
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        if (normalText != null) {
            setText(normalText);
            normalText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (seconds <= 0) {
            stop();
            return;
        }
        // 60 is shown first, then 59 is stored. After "1 S" the value is 0, and the next run calls
        // stop, which gives 60 one-second steps.
        setText(seconds-- + " S");
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick keeps the callback from running once the view has left its
        // window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}

/*
 * A frame that lays a full-size hint text over its other children. The hint view is created on the
 * first show and then reused, so hide and show only toggle it and change its text.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.R;

/** The app's own widget module: a frame over its content that can show a hint in place of it. */
public class StatusLayout extends FrameLayout {

    private TextView hintView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(CharSequence hint) {
        if (hintView == null) {
            hintView = new TextView(getContext());
            hintView.setGravity(Gravity.CENTER);
            hintView.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_common_text_hint_color));
            hintView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.widget_common_window_background_color));
            // A clickable hint view absorbs touches, so nothing under it reacts while it shows.
            hintView.setClickable(true);
            addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        hintView.setText(hint);
        hintView.setVisibility(View.VISIBLE);
        // bringToFront keeps the hint above any children added after it was created.
        hintView.bringToFront();
    }

    public void hide() {
        if (hintView != null) {
            // Hiding before any show does nothing, because no hint view exists yet.
            hintView.setVisibility(View.GONE);
        }
    }
}

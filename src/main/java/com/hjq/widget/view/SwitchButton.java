/*
 * A SwitchCompat whose change listener receives the SwitchButton itself rather than a plain
 * CompoundButton.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The app's own widget module: an on/off switch that reports itself to its listener. */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener == null ? null
                : (android.widget.CompoundButton.OnCheckedChangeListener) (button, checked) -> listener.onCheckedChanged(this, checked));
    }
}

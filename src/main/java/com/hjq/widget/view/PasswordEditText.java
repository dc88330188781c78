/*
 * An edit field that switches between hidden and visible password input when its end icon is
 * tapped. update reapplies the input type and the icon from the visible flag, and onTouchEvent
 * flips that flag on a release over the icon area.
 */
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hjq.base.R;

/** The app's own widget module: a password field whose end icon shows or hides the password. */
public class PasswordEditText extends AppCompatEditText {

    private boolean visible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's default edit text styling.
        super(context, attrs, android.R.attr.editTextStyle);
        update();
    }

    private void update() {
        // setInputType can move the cursor, so the cursor end is saved and put back; -1 means no
        // selection, which is skipped.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable icon = ContextCompat.getDrawable(getContext(), visible ? R.drawable.ic_password_show : R.drawable.ic_password_hide);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end icon is replaced; the start, top and bottom icons are kept.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3]);
        if (selection >= 0) {
            setSelection(selection);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawablesRelative()[2];
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - icon.getIntrinsicWidth()) {
            visible = !visible;
            update();
            // Consuming the release keeps a tap on the icon from also being handled as an ordinary
            // text tap.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

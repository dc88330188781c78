/*
 * Draws a horizontal row of two text views, built in code instead of from a layout file. The left
 * view takes all the width the right one leaves. Text, hint and icons come from the SettingBar
 * styleable attributes, and afterwards only the right text can be read or changed.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.R;

/**
 * The app's own widget module: a settings row, a label on the left and a value on the right.
 * Layout attributes (app:): bar_leftText, bar_rightText, bar_rightHint, bar_leftDrawable, bar_rightDrawable.
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 15dp is turned into pixels for this screen; at density 2 it gives 30px on all sides
        // and 15px between each text and its icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // The weight of 1 on a zero width makes the left view fill what is left after the right
        // view has wrapped its content.
        leftView = addText(R.color.widget_common_text_color, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = addText(R.color.widget_common_text_hint_color, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        leftView.setCompoundDrawablePadding(padding / 2);
        rightView.setCompoundDrawablePadding(padding / 2);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(array.getText(R.styleable.SettingBar_bar_leftText));
        rightView.setText(array.getText(R.styleable.SettingBar_bar_rightText));
        rightView.setHint(array.getText(R.styleable.SettingBar_bar_rightHint));
        // The left icon is set at the start edge and the right icon at the end edge; an attribute
        // that is absent yields null, which means no icon.
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(array.getDrawable(R.styleable.SettingBar_bar_leftDrawable), null, null, null);
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, array.getDrawable(R.styleable.SettingBar_bar_rightDrawable), null);
        // A TypedArray must be recycled once it has been read, and every value is taken before
        // this call.
        array.recycle();
    }

    private TextView addText(int colorId, LayoutParams params) {
        TextView view = new TextView(getContext());
        view.setTextSize(15);
        view.setTextColor(ContextCompat.getColor(getContext(), colorId));
        view.setGravity(Gravity.CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}

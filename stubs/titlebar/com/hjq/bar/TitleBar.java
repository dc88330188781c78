/*
 * Builds a bar from three text views stacked in one frame: left, a centered single-line title and
 * right. Each is sized and padded in dp, and each click goes to one listener according to which
 * view was tapped. A style set earlier through the static setter applies only to bars built after
 * it; it colors all three views and gives the background and back icon. The five named layout
 * attributes then override text and icons.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for the TitleBar library (not served): a bar with a left, a title and a right text view.
 * Layout attributes (app:): title, leftTitle, rightTitle, leftIcon, rightIcon.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        mTitleView = addPart(Gravity.CENTER, 17);
        mRightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        setMinimumHeight(dp(48));
        ITitleBarStyle style = sDefaultStyle;
        if (style != null) {
            if (getBackground() == null) {
                setBackground(style.getTitleBarBackground(context));
            }
            setLeftIcon(style.getBackButtonDrawable(context));
            int color = style.getTitleColor(context);
            mLeftView.setTextColor(color);
            mTitleView.setTextColor(color);
            mRightView.setTextColor(color);
        }
        if (attrs == null) {
            return;
        }
        String[] names = {"title", "leftTitle", "rightTitle", "leftIcon", "rightIcon"};
        TextView[] views = {mTitleView, mLeftView, mRightView};
        for (int i = 0; i < names.length; i++) {
            int id = getResources().getIdentifier(names[i], "attr", context.getPackageName());
            // An attribute name the app does not declare is skipped, so only these five names take
            // effect here. The library itself reads its own declared attribute set, which has many
            // more attributes, such as line and bar-style options.
            if (id == 0) {
                continue;
            }
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
            if (array.hasValue(0) || isSet(attrs, id)) {
                if (i < 3) {
                    views[i].setText(array.getText(0));
                } else if (i == 3) {
                    setLeftIcon(array.getDrawable(0));
                } else {
                    setRightIcon(array.getDrawable(0));
                }
            }
            array.recycle();
        }
    }

    /** also true for "@null", which hasValue does not count */
    private static boolean isSet(AttributeSet attrs, int id) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == id) {
                return true;
            }
        }
        return false;
    }

    private TextView addPart(int gravity, float textSize) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setCompoundDrawablePadding(dp(4));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(this);
        } else if (view == mTitleView) {
            mListener.onTitleClick(this);
        } else {
            mListener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getText(id));
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public TitleBar setLeftTitle(int id) {
        return setLeftTitle(getResources().getText(id));
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getText(id));
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id == 0 ? null : getContext().getDrawable(id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id == 0 ? null : getContext().getDrawable(id));
    }
}

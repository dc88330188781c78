package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Replacement for the TitleBar library (not served): the look every {@link TitleBar} starts with. */
public interface ITitleBarStyle {

    Drawable getTitleBarBackground(Context context);

    Drawable getBackButtonDrawable(Context context);

    int getTitleColor(Context context);
}

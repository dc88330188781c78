/*
 * Lets a screen expose its TitleBar and react to its three click areas, and every click handler
 * does nothing unless overridden. Each setter forwards to the bar and skips silently when
 * getTitleBar() returns null. obtainTitleBar searches a layout for the bar so that an implementer
 * can return it from getTitleBar.
 */
package com.hjq.base.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/** The app's own base module: the screen's TitleBar, found in its layout, and its clicks. */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * May return null, and every setter below checks for that before using the bar.
     */
    TitleBar getTitleBar();

    /**
     * Empty defaults let an implementer override only the clicks it handles.
     */
    @Override
    default void onLeftClick(TitleBar titleBar) {}

    @Override
    default void onTitleClick(TitleBar titleBar) {}

    @Override
    default void onRightClick(TitleBar titleBar) {}

    /**
     * getTitleBar() is called twice per setter, so it should return the same bar each time and be
     * cheap to call.
     */
    default void setLeftIcon(int id) {
        if (getTitleBar() != null) getTitleBar().setLeftIcon(id);
    }

    default void setLeftIcon(Drawable drawable) {
        if (getTitleBar() != null) getTitleBar().setLeftIcon(drawable);
    }

    default void setLeftTitle(int id) {
        if (getTitleBar() != null) getTitleBar().setLeftTitle(id);
    }

    default void setLeftTitle(CharSequence text) {
        if (getTitleBar() != null) getTitleBar().setLeftTitle(text);
    }

    default void setRightIcon(int id) {
        if (getTitleBar() != null) getTitleBar().setRightIcon(id);
    }

    default void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) getTitleBar().setRightIcon(drawable);
    }

    default void setRightTitle(int id) {
        if (getTitleBar() != null) getTitleBar().setRightTitle(id);
    }

    default void setRightTitle(CharSequence text) {
        if (getTitleBar() != null) getTitleBar().setRightTitle(text);
    }

    /** The first TitleBar in the view tree, depth first. */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Children are visited in index order, and each child group is searched fully before its
        // next sibling. Example: for a root holding [a group containing bar1, bar2], bar1 is
        // returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}

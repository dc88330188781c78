/*
 * Hides the soft keyboard of the window that the given view belongs to; a null view or a missing
 * input service makes it do nothing.
 */
package com.hjq.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The app's own base module: closes the soft keyboard. */
public interface KeyboardAction {

    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The view's window token tells the input manager which window's keyboard to close.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

/*
 * Watches a set of text views and enables or disables one main view according to whether every one
 * of them holds text. build registers the manager as a TextWatcher on each view and runs one check
 * at once, so the initial state is right before any typing.
 */
package com.hjq.widget.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The app's own widget module: keeps a main view enabled only while every watched input has text. */
public final class InputTextManager implements TextWatcher {

    private final View mainView;
    private final List<TextView> views;

    private InputTextManager(View mainView, List<TextView> views) {
        this.mainView = mainView;
        this.views = views;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void notifyChanged() {
        // A single empty view disables the main view; with no watched views the main view stays
        // enabled.
        boolean enabled = true;
        for (TextView view : views) {
            if (view.getText().length() == 0) {
                enabled = false;
            }
        }
        mainView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<TextView> views = new ArrayList<>();
        private View mainView;

        public Builder addView(TextView view) {
            // Null views are skipped, so optional fields can be passed without checks.
            if (view != null) {
                views.add(view);
            }
            return this;
        }

        public Builder setMain(View view) {
            mainView = view;
            return this;
        }

        public InputTextManager build() {
            InputTextManager manager = new InputTextManager(mainView, views);
            for (TextView view : views) {
                view.addTextChangedListener(manager);
            }
            // This first check sets the state from whatever text the views already hold.
            manager.notifyChanged();
            return manager;
        }
    }
}

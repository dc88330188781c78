package com.hjq.widget.action;

import com.hjq.base.R;
import com.hjq.widget.view.StatusLayout;

/** The app's own widget module: a screen's StatusLayout shows its content or an empty hint. */
public interface StatusAction {

    StatusLayout getStatusLayout();

    /**
     * Without a status layout both calls do nothing.
     */
    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.hide();
        }
    }

    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            // The empty hint comes from the widget module's string resource.
            layout.show(layout.getContext().getString(R.string.widget_status_empty));
        }
    }
}

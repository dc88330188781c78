/*
 * Window-insets listener with no state that passes each insets dispatch to
 * MainWebViewActivity.applyWindowInsets and returns that result unchanged.
 */
package zw.jsbridge.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public InsetsPaddingListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        return MainWebViewActivity.applyWindowInsets(v, insets);
    }

    public InsetsPaddingListener(int i) {}
}

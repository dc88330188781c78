/*
 * The Builder inflates the shared dialog layout at 80% of the screen width, and the cancel and
 * confirm clicks go to onConfirm and onCancel, which subclass builders provide. The title and
 * cancel button hide themselves when given empty text. The message and input views are
 * package-visible so that subclasses in this package can fill them.
 */
package com.hjq.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.R;

/** The app's own widget module: a dialog with a title, a body and cancel/confirm buttons. */
public final class CommonDialog {

    /**
     * Never instantiated; the class only holds the Builder.
     */
    private CommonDialog() {}

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> implements View.OnClickListener {

        /**
         * Package-private so that builders in this package can fill these views directly.
         */
        final TextView titleView;
        final TextView messageView;
        final EditText inputView;
        private final TextView cancelView;
        private final TextView confirmView;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            // Must come before the findViewById calls below, which search the inflated content.
            setContentView(R.layout.widget_common_dialog);
            // Example: a 1080 px wide screen gives an 864 px dialog.
            setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
            titleView = findViewById(R.id.tv_common_dialog_title);
            messageView = findViewById(R.id.tv_common_dialog_message);
            inputView = findViewById(R.id.et_common_dialog_input);
            cancelView = findViewById(R.id.tv_common_dialog_cancel);
            confirmView = findViewById(R.id.tv_common_dialog_confirm);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            titleView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        /** A null or empty text hides the cancel button. */
        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            cancelView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return (B) this;
        }

        @Override
        public void onClick(View view) {
            // When autoDismiss is off, the dialog stays open after the click and the callback
            // decides when to close it.
            if (autoDismiss) {
                dismiss();
            }
            // Only the cancel and confirm views are wired to this listener, so any click that is
            // not confirm counts as cancel.
            if (view == confirmView) {
                onConfirm();
            } else {
                onCancel();
            }
        }

        /**
         * Package-private abstract methods can only be implemented by builders in this same
         * package.
         */
        abstract void onConfirm();

        abstract void onCancel();
    }
}

/*
 * Builds a confirm/cancel dialog on the shared base with the input line hidden and the message
 * left showing. The base builder's confirm and cancel hooks pass the dialog to the caller's
 * OnListener when one is set.
 */
package com.hjq.widget.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.hjq.base.BaseDialog;

/** The app's own widget module: a message with cancel and confirm. */
public final class MessageDialog {

    private MessageDialog() {}

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            inputView.setVisibility(View.GONE);
            // LinkMovementMethod lets clickable spans inside the message react to taps, and lets
            // the text scroll when it is long.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            // Both hooks do nothing when no listener has been set.
            if (listener != null) {
                listener.onConfirm(getDialog());
            }
        }

        @Override
        void onCancel() {
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }
}

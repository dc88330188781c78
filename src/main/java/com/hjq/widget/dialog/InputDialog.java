/*
 * Two builders on a shared dialog base, set up so that only the single input line shows. The
 * caller supplies an OnListener, and the base builder's confirm and cancel hooks hand the dialog
 * to it, along with the text typed at the moment of confirming.
 */
package com.hjq.widget.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;

/** The app's own widget module: one line of input with cancel and confirm. */
public final class InputDialog {

    private InputDialog() {}

    /**
     * onConfirm must be implemented, while onCancel defaults to doing nothing, so a lambda can
     * serve as the listener.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            // The constructor hides the message view, which leaves the input view as the dialog's
            // only body.
            messageView.setVisibility(View.GONE);
        }

        public Builder setContent(CharSequence text) {
            inputView.setText(text);
            // The cursor is moved to the end of the new text, so typing continues after it; null
            // text skips that step.
            if (text != null) {
                inputView.setSelection(inputView.getText().length());
            }
            return this;
        }

        public Builder setHint(CharSequence text) {
            inputView.setHint(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        void onConfirm() {
            // Without a listener, confirming does nothing here; the text is read only at this
            // point, never cached.
            if (listener != null) {
                listener.onConfirm(getDialog(), inputView.getText().toString());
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

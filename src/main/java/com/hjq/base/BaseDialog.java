/*
 * The Builder collects the content view, cancelability, gravity and width, and create() applies
 * them all to a new BaseDialog. show() creates the dialog on first use and then reuses it. The B
 * self-type lets chained setters in subclass builders keep returning the subclass.
 */
package com.hjq.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

/** The app's own base module: a dialog in the app's dialog theme, made by a fluent Builder. */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private boolean cancelable = true;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int layoutId) {
            // Inflating against a throwaway FrameLayout with attachToRoot false keeps the root
            // view's layout_width and layout_height, which would be dropped with no parent.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        /**
         * Searches the inflated content, so setContentView must have been called first.
         */
        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public Context getContext() {
            return context;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        /**
         * Each call builds a new dialog and replaces the stored one. Setters called afterwards do
         * not change a dialog that already exists.
         */
        public BaseDialog create() {
            dialog = new BaseDialog(context);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // The single cancelable flag also decides whether touching outside closes the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                // The height always wraps its content; only the width and gravity can be set.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = gravity;
                window.setAttributes(params);
            }
            return dialog;
        }

        public BaseDialog show() {
            // After the first show the same dialog is reused, so builder changes made later are
            // not applied.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Calling this before any create() or show() does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

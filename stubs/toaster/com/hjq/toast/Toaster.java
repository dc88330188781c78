/*
 * Builds one ToastParams per show call and lets the interceptor drop it. It then shows the toast
 * on the main thread and cancels the toast shown before it. A style's gravity applies only when
 * setGravity was never called.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;

/**
 * Replacement for the Toaster library (not served): shows Android toasts from any thread, in the
 * style, gravity and interceptor the app sets; debug mode logs each toast.
 */
public final class Toaster {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static int sGravity = Gravity.NO_GRAVITY;
    private static Toast sToast;

    private Toaster() {}

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void setGravity(int gravity) {
        sGravity = gravity;
    }

    public static void show(int id) {
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = duration;
        params.style = sStyle;
        if (sInterceptor != null && sInterceptor.intercept(params)) {
            return;
        }
        if (sDebugMode) {
            Log.i("Toaster", String.valueOf(params.text));
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(params);
        } else {
            MAIN.post(() -> display(params));
        }
    }

    private static void display(ToastParams params) {
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast;
        int gravity = sGravity;
        if (params.style == null) {
            toast = Toast.makeText(sApplication, params.text, params.duration);
        } else {
            View view = params.style.createView(sApplication);
            TextView textView = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            textView.setText(params.text);
            toast = new Toast(sApplication);
            toast.setView(view);
            toast.setDuration(params.duration);
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = params.style.getGravity();
            }
        }
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        sToast = toast;
        toast.show();
    }
}

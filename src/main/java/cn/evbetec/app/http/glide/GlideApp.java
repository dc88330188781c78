/*
 * Forwards each static call to the Glide static method of the same name and arguments, with no
 * behaviour of its own.
 */
package cn.evbetec.app.http.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;

/**
 * desc   : Glide 生成代码
 */
public final class GlideApp {

    /**
     * Returns Glide's default disk cache directory for the context, or null if it cannot be
     * obtained.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Replaces the Glide singleton with the given instance and is marked for test use only.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    /**
     * The returned RequestManager ties its loads to the lifecycle of the scope the context
     * represents.
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String string) {
        return Glide.getPhotoCacheDir(context, string);
    }

    /**
     * Sets up the Glide singleton from a custom builder instead of the default configuration.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Loads started through this manager follow the activity's lifecycle.
     */
    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Takes the platform android.app.Fragment rather than the androidx one accepted by the
     * overload above.
     */
    @Deprecated
    @NonNull
    public static RequestManager with(@NonNull android.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Glide resolves the lifecycle scope from the view's enclosing Fragment or Activity.
     */
    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private GlideApp() {}

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }

    /**
     * Returns the Glide singleton and creates it on first use.
     */
    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Releases the current Glide singleton so that a later get builds a new one; marked for test
     * use.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }
}

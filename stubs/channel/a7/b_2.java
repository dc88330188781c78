package a7;

import android.content.Context;

/** Stand-in for the Kuaishou channel reader (not served): there is no channel-stamped APK here, so no channel. */
public final class b_2 {

    private b_2() {}

    public static String a(Context context) {
        return "";
    }
}

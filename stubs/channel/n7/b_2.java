package n7;

import android.content.Context;

/** Stand-in for the Tencent channel reader (not served): there is no channel-stamped APK here, so no channel. */
public final class b_2 {

    private b_2() {}

    public static String d(Context context) {
        return "";
    }
}

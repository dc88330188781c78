package device;

import android.content.Context;

/** Stand-in for the OAID (MSA) reader (not served, vendor services): this host has no advertising id. */
public final class OaidHelper {

    private OaidHelper() {}

    public static void init(Context context) {}

    /** @return null: no OAID */
    public static String getOaid(Context context) {
        return null;
    }
}

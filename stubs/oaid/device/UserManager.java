package device;

import android.content.Context;

/** Stand-in for the device-id SDK's user helper (not served), set up before the OAID is read: nothing to set up here. */
public final class UserManager {

    private UserManager() {}

    public static void init(Context context) {}
}

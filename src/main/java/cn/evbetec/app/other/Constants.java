/*
 * Holds app-wide constants: the click window in milliseconds and the click count, which set the
 * timing and array size that ClickThrottle uses. It also holds the string keys for user, client
 * id, youth mode, privacy policy, token, cookie and user id entries. The keys are plain literals,
 * so changing one changes which entry later reads and writes find.
 */
package cn.evbetec.app.other;

public final class Constants {
	//throttle
	//当时间跨越这么多毫秒，就不会拦截 (即便连点了)
	public static final int THROTTLE_CLICK_WITHIN_DEFAULT = 1500;
	//参与连点判断的点击次数
	public static final int THROTTLE_CLICK_MAX = 2;

	//json and objects
	public static final String KEY_USER_STRING = "user";


	public static final String KEY_CLIENT_ID = "cid";

	public static final String KEY_YOUTH_PASSWORD = "key_youth_password";
	public static final String KEY_YOUTH_MODE = "key_youth_mode";
	//Privacy policy
	public static final String KEY_PRIVACY_POLICY_ACKNOWLEDGED = "key_privacy_policy_acknowledged";
	public static final String KEY_PRIVACY_POLICY_AGREED = "key_privacy_policy_agreed";
	public static final String KEY_TOKEN_STRING = "user_token";
	public static final String KEY_COOKIE_STRING = "user_cookie";
	public static final String KEY_USER_ID = "user_id";
}

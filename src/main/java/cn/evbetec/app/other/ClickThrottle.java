/*
 * Detects rapid repeated clicks by keeping the most recent click times in one static array that
 * every caller shares.
 */
package cn.evbetec.app.other;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;

//按键事件节流阀
public final class ClickThrottle {
	@NotNull
	public final static ClickThrottle INSTANCE = new ClickThrottle();

	@NotNull
	public static final long[] clickTimes = new long[Constants.THROTTLE_CLICK_MAX];

	public boolean isRapidClick() { //连续快速点击
		return isClickWithin(Constants.THROTTLE_CLICK_WITHIN_DEFAULT);
	}

	public boolean isClickWithin(int interval) {
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
		clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
		// With two slots, this is true when the previous click came less than interval ms ago: a
		// click 1000 ms after the last one, with 1500, counts as rapid.
		return clickTimes[0] >= SystemClock.uptimeMillis() - interval;
	}

}

/*
 * A toast interceptor for the toast library that never blocks a toast, because intercept always
 * returns false.
 */
package cn.evbetec.app.other;

import com.hjq.toast.ToastParams;
import com.hjq.toast.config.IToastInterceptor;

import org.jetbrains.annotations.Nullable;

//Toast 拦截器(intercept 返回 true 则表示拦截)
public final class ToastInterceptor implements IToastInterceptor {
	@Override
	public boolean intercept(@Nullable ToastParams params) {
		return false;
	}
}

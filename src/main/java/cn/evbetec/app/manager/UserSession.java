package cn.evbetec.app.manager;

import cn.evbetec.app.data.entity.IMUserFriend;
import cn.evbetec.app.data.model.ContactFriendGroup;
import cn.evbetec.app.data.model.ContactGroup;
import cn.evbetec.app.data.model.User;
import cn.evbetec.app.other.Constants;

import com.king.kvcache.KVCache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Session state kept in static fields, with most values also written to KVCache so they survive a
 * restart; a getter falls back to the cache when its field is null.
 */
public final class UserSession {
	@Nullable
	public static Integer userId;
	@Nullable
	public static Integer clientId;
	@Nullable
	public static String token;
	@Nullable
	public static String cookie;
	@Nullable
	public static User user;
	@Nullable
	public static Map<Integer, IMUserFriend> friendMap;
	@Nullable
	public static List<ContactFriendGroup> friendGroups;
	@Nullable
	public static List<ContactGroup> contactGroups;
	@Nullable
	public static String youthPassword;

	@NotNull
	public final static UserSession INSTANCE = new UserSession();


	public void setYouthPassword(@Nullable String youthPassword) {
		UserSession.youthPassword = youthPassword;
		KVCache.Companion.put(Constants.KEY_YOUTH_PASSWORD, youthPassword);
	}

	/**
	 * A null field reads the cached int instead; this is also the path after a restart, before
	 * anything calls setClientId.
	 */
	public int getClientId() {
		if (clientId != null) {
			return clientId;
		}
		return KVCache.Companion.getInt(Constants.KEY_CLIENT_ID);
	}

	public @Nullable List<ContactFriendGroup> getFriendGroups() {
		return friendGroups;
	}

	public @Nullable List<ContactGroup> getContactGroups() {
		return contactGroups;
	}

	public @Nullable String getCookie() {
		// Only a null field triggers the cache read; an empty string in memory is returned as is.
		if (cookie == null) {
			return KVCache.Companion.getString(Constants.KEY_COOKIE_STRING);
		}
		return cookie;
	}

	public @Nullable IMUserFriend getFriend(int id) {
		return friendMap == null ? null : friendMap.get(id);
	}

	public @Nullable Map<Integer, IMUserFriend> getFriendMap() {
		return friendMap;
	}

	public @Nullable String getToken() {
		if (token == null) {
			return KVCache.Companion.getString(Constants.KEY_TOKEN_STRING);
		}
		return token;
	}

	/**
	 * A cache hit is not copied back into the field, so each call after a restart reads the cache
	 * again until setUser runs.
	 */
	public @Nullable User getUser() {
		if (user == null) {
			return KVCache.Companion.getParcelable(Constants.KEY_USER_STRING, User.class, null);
		}
		return user;
	}

	public int getUserId() {
		if (userId != null) {
			return userId;
		}
		return KVCache.Companion.getInt(Constants.KEY_USER_ID);
	}

	public @Nullable String getYouthPassword() {
		if (youthPassword == null) {
			return KVCache.Companion.getString(Constants.KEY_YOUTH_PASSWORD);
		}
		return youthPassword;
	}

	/**
	 * Counts as logged in only with a non-null, non-empty token, taken from memory or the cache.
	 */
	public boolean isLoggedIn() {
		String token = getToken();
		return token != null && !token.isEmpty();
	}

	public boolean isPrivacyAcknowledged() {
		return KVCache.Companion.getBoolean(Constants.KEY_PRIVACY_POLICY_ACKNOWLEDGED, false);
	}

	public boolean isPrivacyAgreed() {
		return KVCache.Companion.getBoolean(Constants.KEY_PRIVACY_POLICY_AGREED, false);
	}

	public boolean isYouthMode() {
		return KVCache.Companion.getBoolean(Constants.KEY_YOUTH_MODE, false);
	}

	/**
	 * clientId, the youth password and the friend data are left in place, so they outlive a
	 * logout.
	 */
	public void clearSession() {
		userId = null;
		token = null;
		cookie = null;
		user = null;

		KVCache.Companion.remove(Constants.KEY_USER_ID);
		KVCache.Companion.remove(Constants.KEY_TOKEN_STRING);
		KVCache.Companion.remove(Constants.KEY_COOKIE_STRING);
		KVCache.Companion.remove(Constants.KEY_USER_STRING);
	}

	public void setClientId(@Nullable Integer clientId) {
		UserSession.clientId = clientId;
		KVCache.Companion.put(Constants.KEY_CLIENT_ID, clientId);
	}

	public void setFriendGroups(@Nullable List<ContactFriendGroup> friendGroups) {
		UserSession.friendGroups = friendGroups;
	}

	public void setContactGroups(@Nullable List<ContactGroup> contactGroups) {
		UserSession.contactGroups = contactGroups;
	}

	public void setCookie(@Nullable String cookie) {
		UserSession.cookie = cookie;
		KVCache.Companion.put(Constants.KEY_COOKIE_STRING, cookie);
	}

	/**
	 * A null list leaves the current friendMap unchanged; it does not clear it. Duplicate ids keep
	 * the last friend, in first-seen order.
	 */
	public void setFriends(@Nullable List<IMUserFriend> friends) {
		if (friends != null) {
			// Pre-sizes the map so it need not grow while filling, with a floor of 16; for
			// example, 10 friends give a capacity of 16.
			int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(friends, 10)), 16);
			Map<Integer, IMUserFriend> map = new LinkedHashMap<>(capacity);
			for (IMUserFriend friend : friends) {
				map.put(friend.getId(), friend);
			}
			// The map is filled first and then published, so readers never see it half built.
			friendMap = map;
		}
	}

	public void setPrivacyAcknowledged(boolean acknowledged) {
		KVCache.Companion.put(Constants.KEY_PRIVACY_POLICY_ACKNOWLEDGED, acknowledged);
	}

	public void setPrivacyAgreed(boolean agreed) {
		KVCache.Companion.put(Constants.KEY_PRIVACY_POLICY_AGREED, agreed);
	}

	public void setToken(@Nullable String token) {
		UserSession.token = token;
		KVCache.Companion.put(Constants.KEY_TOKEN_STRING, token);
	}

	public void setUser(@Nullable User user) {
		UserSession.user = user;
		KVCache.Companion.put(Constants.KEY_USER_STRING, user);
	}

	public void setUserId(@Nullable Integer userId) {
		UserSession.userId = userId;
		KVCache.Companion.put(Constants.KEY_USER_ID, userId);
	}

	public void setYouthMode(boolean youthMode) {
		KVCache.Companion.put(Constants.KEY_YOUTH_MODE, youthMode);
	}


}

/*
 * Holds login, user, privacy and youth-mode state for the whole app in one singleton. Login hinges
 * on the token: isLoggedIn is true only for a non-empty token. clearSession nulls the user id,
 * token, cookie and user, both in memory and in KVCache. The friend and group lists live only in
 * memory and are not touched by clearSession. The privacy and youth-mode flags live only in
 * KVCache, with no in-memory copy.
 */
package cn.evbetec.app.manager

import cn.evbetec.app.data.entity.IMUserFriend
import cn.evbetec.app.data.model.ContactFriendGroup
import cn.evbetec.app.data.model.ContactGroup
import cn.evbetec.app.data.model.User
import cn.evbetec.app.other.Constants
import com.king.kvcache.KVCache

/**
 * Session state kept in memory, with most values also written to KVCache so they survive a
 * restart; a getter falls back to the cache when its field is null.
 */
object UserSession {
    /**
     * When the field is null, the getter returns the cached int, or 0 if nothing is cached.
     */
    var userId: Int? = null
        get() = field ?: KVCache.getInt(Constants.KEY_USER_ID, 0)
        set(value) {
            field = value
            KVCache.put(Constants.KEY_USER_ID, value)
        }

    /**
     * Read and written only through getClientId and setClientId, which give it the same cache
     * fallback as the properties.
     */
    private var clientId: Int? = null

    var token: String? = null
        get() = field ?: KVCache.getString(Constants.KEY_TOKEN_STRING, null)
        set(value) {
            field = value
            KVCache.put(Constants.KEY_TOKEN_STRING, value)
        }

    var cookie: String? = null
        @JvmName("cookie") get() = field ?: KVCache.getString(Constants.KEY_COOKIE_STRING, null)
        @JvmName("cookie") set(value) {
            field = value
            KVCache.put(Constants.KEY_COOKIE_STRING, value)
        }

    /**
     * A cache hit is not copied back into the field, so each read after a restart reads the cache
     * again until the user is set.
     */
    var user: User? = null
        /**
         * Renamed for the same reason as cookie: getUser and setUser below would otherwise clash
         * with the generated accessors.
         */
        @JvmName("user") get() = field ?: KVCache.getParcelable(Constants.KEY_USER_STRING, User::class.java, null)
        @JvmName("user") set(value) {
            field = value
            KVCache.put(Constants.KEY_USER_STRING, value)
        }

    /**
     * Keyed by IMUserFriend.id and built by setFriends; held in memory only, so it is null after a
     * process restart until setFriends runs again.
     */
    var friendMap: Map<Int, IMUserFriend>? = null
    var friendGroups: List<ContactFriendGroup>? = null
    var contactGroups: List<ContactGroup>? = null

    var youthPassword: String? = null
        get() = field ?: KVCache.getString(Constants.KEY_YOUTH_PASSWORD, null)
        set(value) {
            field = value
            KVCache.put(Constants.KEY_YOUTH_PASSWORD, value)
        }

    /**
     * There is no backing field; every read and write goes straight to KVCache.
     */
    var isYouthMode: Boolean
        get() = KVCache.getBoolean(Constants.KEY_YOUTH_MODE, false)
        set(value) = KVCache.put(Constants.KEY_YOUTH_MODE, value)

    /**
     * The token is read through its getter, so a token cached before a restart still counts as
     * logged in.
     */
    val isLoggedIn: Boolean
        get() = !token.isNullOrEmpty()

    val isPrivacyAgreed: Boolean
        get() = KVCache.getBoolean(Constants.KEY_PRIVACY_POLICY_AGREED, false)

    /**
     * SDK init is allowed exactly when the policy is agreed; the acknowledged flag plays no part
     * in this check.
     */
    fun isSdkInitAllowed() = isPrivacyAgreed

    fun setPrivacyAgreed(agreed: Boolean) = KVCache.put(Constants.KEY_PRIVACY_POLICY_AGREED, agreed)

    fun isPrivacyAcknowledged() = KVCache.getBoolean(Constants.KEY_PRIVACY_POLICY_ACKNOWLEDGED, false)

    fun setPrivacyAcknowledged(acknowledged: Boolean) =
        KVCache.put(Constants.KEY_PRIVACY_POLICY_ACKNOWLEDGED, acknowledged)

    fun getUser() = user

    fun setUser(user: User?) {
        this.user = user
    }

    fun getCookie() = cookie

    fun getClientId() = clientId ?: KVCache.getInt(Constants.KEY_CLIENT_ID, 0)

    fun setClientId(clientId: Int?) {
        this.clientId = clientId
        KVCache.put(Constants.KEY_CLIENT_ID, clientId)
    }

    fun getFriend(id: Int) = friendMap?.get(id)

    /**
     * A null list leaves the existing map as it was. associateBy keeps the last friend for a
     * repeated id, so ids [3, 3] give one entry holding the second object.
     */
    fun setFriends(friends: List<IMUserFriend>?) {
        if (friends != null) {
            friendMap = friends.associateBy { it.id }
        }
    }

    /**
     * Only these four values are cleared; clientId, youthPassword and the friend and group data
     * stay.
     */
    fun clearSession() {
        userId = null
        token = null
        cookie = null
        user = null
    }
}

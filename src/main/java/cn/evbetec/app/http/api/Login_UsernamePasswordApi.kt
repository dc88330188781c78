/*
 * Request for /Login/App carrying a username and password, which are public and can also be set
 * through chaining setters that accept null; the nested Bean describes the reply.
 */
package cn.evbetec.app.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class Login_UsernamePasswordApi : IRequestApi {

    override fun getApi(): String {
        return "/Login/App"
    }

    var username: String? = null
    var password: String? = null

    fun setPassword(password: String?): Login_UsernamePasswordApi {
        this.password = password
        return this
    }

    fun setUsername(username: String?): Login_UsernamePasswordApi {
        this.username = username
        return this
    }


    /**
     * Gson fills these vals by reflection from the AppToken, Id and RequestToken keys; a key
     * missing from the reply leaves its field null.
     */
    class Bean {
        @SerializedName("AppToken") val appToken: String? = null
        @SerializedName("Id") val id: Int? = null
        @SerializedName("RequestToken") val requestToken: String? = null
    }
}

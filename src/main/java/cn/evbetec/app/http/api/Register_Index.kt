/*
 * Request for /Register/Index carrying a mobile number and a password through chaining setters
 * that accept null; the nested Bean gives the shape of the reply.
 */
package cn.evbetec.app.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class Register_Index : IRequestApi {

    override fun getApi(): String {
        return "/Register/Index"
    }

    private var Mobile: String? = null
    private var Password: String? = null

    fun setMobile(mobile: String?): Register_Index {
        Mobile = mobile
        return this
    }

    fun setPassword(password: String?): Register_Index {
        Password = password
        return this
    }

    /**
     * Gson fills these vals by reflection from the AppToken, Id and RequestToken keys, the same
     * three keys the login reply uses; a missing key leaves its field null.
     */
    class Bean {
        @SerializedName("AppToken") val appToken: String? = null
        @SerializedName("Id") val id: Int? = null
        @SerializedName("RequestToken") val requestToken: String? = null
    }
}

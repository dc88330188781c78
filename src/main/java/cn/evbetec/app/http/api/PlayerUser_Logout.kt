/*
 * Logout request whose path is built each time getApi runs, from the client id UserSession holds
 * at that moment.
 */
package cn.evbetec.app.http.api

import cn.evbetec.app.manager.UserSession

import com.hjq.http.config.IRequestApi

class PlayerUser_Logout : IRequestApi {

    override fun getApi(): String {
        val clientId = UserSession.getClientId()
        // A client id of 0 yields the bare path; any other value is appended as a query, so 42
        // gives /Home/Logout?clientId=42.
        return if (clientId != 0) {
            "/Home/Logout?clientId=$clientId"
        } else {
            "/Home/Logout"
        }
    }
}

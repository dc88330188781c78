/*
 * Request whose getApi returns an empty path; its nested Bean declares no members.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class CopyApi : IRequestApi {

    override fun getApi(): String {
        return ""
    }

    class Bean
}

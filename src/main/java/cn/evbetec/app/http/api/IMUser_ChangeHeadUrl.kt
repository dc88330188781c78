/*
 * Request for /IMUser/ChangeHeadUrl that declares only its path and no fields.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_ChangeHeadUrl : IRequestApi {

    override fun getApi(): String {
        return "/IMUser/ChangeHeadUrl"
    }
}

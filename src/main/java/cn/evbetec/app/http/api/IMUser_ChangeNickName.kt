/*
 * Request for /IMUser/ChangeNickName carrying one nickname, set through a non-null setter that
 * returns this.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_ChangeNickName : IRequestApi {

    override fun getApi(): String {
        return "/IMUser/ChangeNickName"
    }

    private var NickName: String? = null

    fun setNickName(nickName: String): IMUser_ChangeNickName {
        NickName = nickName
        return this
    }
}

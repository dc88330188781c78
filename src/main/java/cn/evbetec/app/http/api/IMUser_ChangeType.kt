/*
 * Request for /IMUser/ChangeType carrying one integer AddType, set through a non-null chaining
 * setter.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class IMUser_ChangeType : IRequestApi {

    override fun getApi(): String {
        return "/IMUser/ChangeType"
    }

    private var AddType: Int? = null

    fun setAddType(addType: Int): IMUser_ChangeType {
        AddType = addType
        return this
    }
}

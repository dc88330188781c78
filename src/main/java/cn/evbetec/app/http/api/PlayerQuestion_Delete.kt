/*
 * Request for /PlayerQuestion/Delete keyed by one id, which is public and also settable through a
 * chaining setter that accepts null.
 */
package cn.evbetec.app.http.api

import com.hjq.http.config.IRequestApi

class PlayerQuestion_Delete : IRequestApi {

    override fun getApi(): String {
        return "/PlayerQuestion/Delete"
    }
    var id: Int? = null

    fun setId(id: Int?): PlayerQuestion_Delete {
        this.id = id
        return this
    }
}

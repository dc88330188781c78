package cn.evbetec.app.http.model

import cn.evbetec.app.http.NetConfig
import com.hjq.http.config.IRequestServer

/**
 * EasyHttp requests go to the app's one server address.
 */
class RequestServer : IRequestServer {
    /**
     * Every request gets this same host; nothing here varies it.
     */
    override fun getHost(): String = NetConfig.BASE_URL
}

/*
 * Only logs the join-group-after-verification push and takes no other action.
 */
package cn.evbetec.app.signalr.handler

import cn.evbetec.app.function.Log2
import cn.evbetec.app.signalr.MessageHandler

class AllowAddGroupAsyncHandler: MessageHandler {
    override fun handleMessage(data: Map<String, Any>) {
        Log2.log("handleAllowAddGroupAsync -> 验证后入群, 数据: $data")
    }
}

/*
 * Reports a purchase from the page through GameReportHelper.onEventPurchase, reading eight fields
 * from the request JSON in the order the call takes them. Every field is required when data is
 * present. A missing key or a value of the wrong type throws JSONException and is answered by
 * errorParam, with no event sent.
 */
package zw.jsbridge.bridgehandler

import android.content.Context
import com.bytedance.applog.game.GameReportHelper
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction

/**
 * 付费追踪
 */
class GetByteDancePurchaseEventBridgeHandler : AbsBridgeHandler() {

    companion object {
        const val HANDLER_NAME = "getByteDancePurchaseEvent"
    }

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        try {
            // For null data every safe call yields null. The strings become "null", both counts
            // become 0 and isPaySuccess becomes false, and the event is still reported.
            val jsonObj = if (data == null) null else JSONObject(data)
            val productType = jsonObj?.getString("productType").toString()
            val productName = jsonObj?.getString("productName").toString()
            val productId = jsonObj?.getString("productID").toString()
            val productCount = jsonObj?.getInt("productCount") ?: 0  // 商品购买数量
            val payMethod = jsonObj?.getString("payMethod").toString()
            val payCurrency = jsonObj?.getString("payCurrency").toString()
            val isPaySuccess = jsonObj?.getBoolean("isPaySuccess") ?: false // 是否支付成功
            val payCount = jsonObj?.getInt("payCount") ?: 0

            GameReportHelper.onEventPurchase(
                productType,    // String商品类型
                productName,    // String商品名称
                productId,      // String商品ID
                productCount,// int商品购买数量
                payMethod,      // String支付方式
                payCurrency,    // String付费货币
                isPaySuccess,   // boolean是否支付成功
                payCount        // int支付金额
            )
        } catch (e: JSONException) {
            errorParam(context, data, function)
            e.printStackTrace()
            return
        }
        emptyOKResult(context, function)
    }

}

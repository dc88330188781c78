/*
 * Turns a JSON request from the web page into a system notification. handling reads title and
 * content, which are required, plus optional url, openUrlInApp, ongoing, interval, vibrate and
 * sound, and replies with a parameter error if parsing fails or either required field is empty.
 * When POST_NOTIFICATIONS is granted it calls makeNoise, which picks a channel from the vibrate
 * and sound flags, builds a PendingIntent that opens MainWebViewActivity with the text and url as
 * extras, and posts the notification. The manager, channel, channel id and notification fields are
 * reassigned on every makeNoise call.
 */
package zw.jsbridge.bridgehandler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import androidx.core.app.NotificationCompat
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject
import zw.jsbridge.core.myinterface.CallBackFunction
import zw.jsbridge.ui.MainWebViewActivity

class NotificationSendBridgeHandler : AbsBridgeHandler() {
    companion object {
        const val HANDLER_NAME = "notifySend"
    }

    /**
     * These lateinit fields are set inside makeNoise on every call and read only after being set
     * there, so no call relies on a value left by an earlier one.
     */
    private lateinit var notification: Notification
    /**
     * Fixed id shared by every ongoing notification, so a new ongoing one replaces the previous
     * one instead of stacking.
     */
    private val defaultNotificationId: Int = 10000
    private lateinit var notificationChannel: NotificationChannel
    private lateinit var channelId: String
    private lateinit var notificationManager: NotificationManager

    override fun handling(context: Context?, data: String?, function: CallBackFunction?) {
        var title : String
        var content : String
        var url : String
        var openUrlInApp : Boolean
        var ongoing : Boolean
        var interval : Int
        var vibrate : Boolean
        var sound : Boolean
        try {
            // Null data gives a null object, so title falls back to an empty string and the
            // request ends as a parameter error; a present object missing title or content makes
            // getString throw JSONException, handled below.
            val jsonObject = if (data != null) JSONObject(data) else null

            title = jsonObject?.getString("title") ?: ""
            content = jsonObject?.getString("content") ?: ""
            url = if (jsonObject?.has("url") == true) {
                jsonObject.getString("url") ?: ""
            } else {
                ""
            }
            openUrlInApp = if (jsonObject?.has("openUrlInApp") == true) {
                jsonObject.getBoolean("openUrlInApp")
            } else {
                true
            }
            ongoing = if (jsonObject?.has("ongoing") == true) {
                jsonObject.getBoolean("ongoing")
            } else {
                false
            }
            interval = if(jsonObject?.has("interval") == true){
                jsonObject.getInt("interval")
            } else {
                0
            }
            vibrate = if (jsonObject?.has("vibrate") == true) {
                jsonObject.getBoolean("vibrate")
            } else {
                false
            }
            sound = if (jsonObject?.has("sound") == true) {
                jsonObject.getBoolean("sound")
            } else {
                false
            }
            if (title.isEmpty() || content.isEmpty()) {
                errorParam(context, data, function)
                return
            }
        } catch (ex: JSONException) {
            errorParam(context, data, function)
            ex.printStackTrace()
            return
        }

        // context must be non-null here, since !! throws otherwise; without the permission the
        // reply is an error and nothing is posted.
        if (XXPermissions.isGranted(context!!, Permission.POST_NOTIFICATIONS)) {
            val isSuccess = makeNoise(
                context,
                title,
                content,
                url,
                openUrlInApp,
                ongoing,
                interval,
                vibrate,
                sound
            )
            if (isSuccess) {
                emptyOKResult(context, function)
            } else {
                emptyErrorResult(context, function)
            }
        } else {
            emptyErrorResult(context, function)
        }
    }

    private fun makeNoise(
        context: Context?,
        title: String,
        content: String,
        url: String,
        openUrlInApp: Boolean,
        ongoing: Boolean,
        interval: Int,
        vibrate: Boolean,
        sound: Boolean
    ): Boolean {
        notificationManager =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(context, MainWebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("content", content)
            putExtra("url", url)
            putExtra("openUrlInApp", openUrlInApp)
        }
        // The request code is the notification's id, so each notification keeps its own
        // PendingIntent and extras; an ongoing one replaces the previous one with its id.
        val notificationId = if (ongoing) defaultNotificationId else Calendar.getInstance().timeInMillis.toInt()
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Channel choice: vibrate and sound gives _001 at high importance; no sound gives _002 at
        // minimum importance whatever vibrate is, so vibrate=true, sound=false lands on _002;
        // sound without vibrate gives _003 at default importance.
        notificationChannel = if (vibrate && sound) {
            channelId = "cn.evbetec.app" + HANDLER_NAME + "_001"
            NotificationChannel(channelId, "学了嘛", NotificationManager.IMPORTANCE_HIGH)
        } else if (!sound) {
            channelId = "cn.evbetec.app" + HANDLER_NAME + "_002"
            NotificationChannel(channelId, "学了嘛", NotificationManager.IMPORTANCE_MIN)
        } else {
            channelId = "cn.evbetec.app" + HANDLER_NAME + "_003"
            NotificationChannel(channelId, "学了嘛", NotificationManager.IMPORTANCE_DEFAULT)
        }

        // The vibration is a separate 500 ms one-shot started directly through Vibrator before the
        // notification is posted, not a setting of the channel.
        if (vibrate) {
            val vibrator =
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
        }

        if (!sound) {
            // 静音
            notificationChannel.setSound(null, null)
        }

        // On Android, creating a channel whose id already exists does not change its importance or
        // sound, so each of the three ids keeps the settings from its first creation.
        notificationManager.createNotificationChannel(notificationChannel)
        // getIdentifier returns 0 when no push_small drawable exists, in which case neither icon
        // is set.
        val resId = context.resources.getIdentifier("@drawable/push_small", null, context.packageName)
        notification = NotificationCompat.Builder(context, channelId).apply {

            if (resId != 0) {
                setSmallIcon(resId)  // 小图标
                setLargeIcon(BitmapFactory.decodeResource(context.resources, resId)) // 大图标（这里用图标作为装饰）
            }
            setContentTitle(title)
            setContentText(content)
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            setWhen(System.currentTimeMillis())
            setPriority(NotificationCompat.PRIORITY_HIGH)

            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            if (sound) {
                setSound(Settings.System.DEFAULT_NOTIFICATION_URI) // default sound
            } else {
                // Disable sound by passing null
                setSound(null)
            }

        }.build()

        // Assigning flags replaces every flag the builder set, so an ongoing notification ends
        // with only FLAG_ONGOING_EVENT and loses the auto-cancel from setAutoCancel.
        if (ongoing) {
            notification.flags = Notification.FLAG_ONGOING_EVENT

            notificationManager.notify(defaultNotificationId, notification)
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL
            notificationManager.notify(
                notificationId,
                notification
            )
        }

        return true
    }

}

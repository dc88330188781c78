/*
 * Counts how long the app is in the foreground each day and posts EventBus events as a daily limit
 * nears and then passes. onStart schedules a Runnable on the main looper that adds 30 seconds per
 * tick and reschedules itself, and onStop removes it and saves. The running total and the day it
 * belongs to live in fields. They are mirrored to SharedPreferences, loaded once at construction,
 * and reset to zero when the date string changes.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.event.UsageTimeExceededEvent
import app.event.UsageTimeReminderEvent
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class UsageTimeLifecycleObserver(private val prefs: SharedPreferences) : DefaultLifecycleObserver {
    private var usageTimeSeconds: Int = 0
    private var lastUsedDate: String? = null
    private var trackingTask: Runnable? = null
    /**
     * Ticks run on the main looper, the thread lifecycle callbacks also use, so the counters are
     * not touched from two threads at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val dailyLimitMinutes = 30 // 每日限制时间（分钟）
    private val quietHoursStart = 22 // 静默时间开始（24小时制）
    private val quietHoursEnd = 6

    init {
        loadState()
        Log.d("UsageTimeLifecycle", "Initialized with usageTimeSeconds=$usageTimeSeconds, lastUsedDate=$lastUsedDate")
    }

    private fun createTrackingTask(): Runnable = object : Runnable {
        override fun run() {
            // The limit check uses the total before this tick adds to it. The tick that reaches
            // 1800 s reschedules once more, and the next tick posts the exceeded event.
            if (usageTimeSeconds < dailyLimitMinutes * 60) {
                accumulateUsage()
                if (usageTimeSeconds >= (dailyLimitMinutes - 5) * 60) { // 提前5分钟提醒
                    // Gives the remaining whole minutes by integer division: at 1530 s, (1800 -
                    // 1530) / 60 = 4, and the tick that reaches 1800 s posts 0. Fires on every
                    // tick from 1500 s on.
                    EventBus.getDefault().post(UsageTimeReminderEvent(((dailyLimitMinutes * 60 - usageTimeSeconds) / 60)))
                }
                mainHandler.postDelayed(this, 30_000) // 每30秒检查一次
            } else {
                // No postDelayed follows here, so the loop ends until the next onStart creates a
                // new task.
                EventBus.getDefault().post(UsageTimeExceededEvent(0)) // 超时事件
            }
        }
    }

    private fun accumulateUsage() {
        // Each tick counts one whole 30 s interval. That includes the tick posted immediately on
        // start, so usage is rounded up. A tick past midnight counts to the new day.
        resetIfNewDay()
        usageTimeSeconds += 30 // 每次累加30秒
        saveState()
    }

    private fun resetIfNewDay() {
        // Compares formatted date strings, so any change of calendar day zeroes the count, whether
        // or not the app was running at midnight.
        val today = todayDate()
        if (lastUsedDate != today) {
            usageTimeSeconds = 0
            lastUsedDate = today
            Log.d("UsageTimeLifecycle", "Detected new day ($today), resetting usage time to 0.")
        }
    }

    private fun todayDate(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }

    private fun isQuietHours(): Boolean {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return hour >= quietHoursStart || hour < quietHoursEnd
    }

    private fun loadState() {
        usageTimeSeconds = prefs.getInt("daily_usage_seconds", 0)
        // The defaults apply when nothing has been saved yet.
        lastUsedDate = prefs.getString("last_used_date", "")
        Log.d("UsageTimeLifecycle", "Loaded state with usageTimeSeconds=$usageTimeSeconds, lastUsedDate=$lastUsedDate")
    }

    private fun saveState() {
        prefs.edit().apply {
            putInt("daily_usage_seconds", usageTimeSeconds)
            // Stamps the seconds with the day they were counted for, so a save past midnight
            // does not carry them into the new day.
            putString("last_used_date", lastUsedDate)
            // apply() writes to disk asynchronously, while the in-memory fields are updated at
            // once.
            apply()
        }
        Log.d("UsageTimeLifecycle", "Saved state with usageTimeSeconds=$usageTimeSeconds, lastUsedDate=$lastUsedDate")
    }

    private fun startTracking() {
        // Resetting before the first tick keeps a previous day's total from reaching the limit
        // check inside run.
        resetIfNewDay() // 检查是否新的一天
        Log.d("UsageTimeLifecycle", "Starting usage tracking with usageTimeSeconds=$usageTimeSeconds")
        trackingTask = createTrackingTask()
        // Uses post rather than postDelayed, so the first 30 s interval is counted at once.
        mainHandler.post(trackingTask!!)
    }

    private fun stopTracking() {
        Log.d("UsageTimeLifecycle", "Stopping usage tracking.")
        // Relies on onStart having created trackingTask already. Removes only the pending tick of
        // that instance.
        mainHandler.removeCallbacks(trackingTask!!)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.d("UsageTimeLifecycle", "onStart called.")
        startTracking()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d("UsageTimeLifecycle", "onStop called. Saving state...")
        stopTracking()
        // Runs after stopTracking, so no tick can change the fields after this write.
        saveState()
    }
}

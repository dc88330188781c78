package cn.evbetec.app

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inspector.WindowInspector
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * Drives the app under Robolectric as a user would, for the tests and the runner: starts the launcher
 * activity, acts out the activities the app starts and finishes (with their results), and finds, clicks and
 * types into views by id name or text in the shown windows, top window first.
 */
class AppDriver {
    /**
     * The caller and requestCode are kept to deliver the result when the activity finishes. A
     * requestCode of -1 means a plain start.
     */
    private class Entry(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)

    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Entry>()
    /**
     * This is the driver's own stack, kept in step by follow().
     */
    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    fun launch(): AppDriver {
        /**
         * Throws when the app has no launcher activity.
         */
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null, -1)
        return settle(200)
    }

    private val services = ArrayList<ServiceController<out Service>>()

    /**
     * Acts out the app's bindable services as Android does, which Robolectric doesn't: each one's binder is handed
     * to whoever binds it, and the service is created when the first binding comes.
     */
    fun serveBoundServices(): AppDriver {
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty()) {
            // Entries whose class isn't found or isn't a Service are skipped.
            val cls = runCatching { Class.forName(info.name).asSubclass(Service::class.java) }.getOrNull() ?: continue
            val controller = Robolectric.buildService(cls)
            // onBind runs once, up front, on the not-yet-created service, and every binding gets
            // that one binder. Services returning null are not served.
            val binder = controller.get().onBind(Intent(app, cls)) ?: continue
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), binder)
            services.add(controller)
        }
        return this
    }

    /** Runs the main looper in 10 ms steps for [ms] of real time, following the activities as it goes. */
    fun settle(ms: Long = 100): AppDriver {
        val end = System.currentTimeMillis() + ms
        do {
            // Each step moves the looper's clock 10 ms, and the real sleep lets background threads
            // progress. The do-while runs at least once, even for settle(0).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            windows().forEach(::computeScroll)
            follow()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        return this
    }

    /** What a draw pass does for scrolling, which Robolectric doesn't draw: moves scrolls in progress (a pager's tab change). */
    private fun computeScroll(view: View) {
        view.computeScroll()
        if (view is ViewGroup) for (i in 0 until view.childCount) computeScroll(view.getChildAt(i))
    }

    /** Settles until [done] holds, up to [ms] of real time; false when it never did. */
    fun waitFor(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (runCatching(done).getOrDefault(false)) return true
        }
        return false
    }

    private fun follow() {
        if (shadowOf(app).boundServiceConnections.isNotEmpty()) {
            // All services are created at the first binding, and only once, since the list is then
            // cleared.
            services.forEach { it.create() }
            services.clear()
        }
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            // A start counts as for-result only if the top activity's pending request has an equal
            // intent; both queues are consumed so it is not seen again.
            val forResult = top?.let { shadowOf(it).peekNextStartedActivityForResult() }
                ?.takeIf { it.intent.filterEquals(intent) }
            if (forResult != null) shadowOf(top).nextStartedActivityForResult
            start(intent, top, forResult?.requestCode ?: -1)
        }
        // Iterates over a copy, because entries are removed inside the loop.
        for (entry in stack.toList()) {
            val activity = entry.controller.get()
            if (!activity.isFinishing) continue
            val wasTop = activity === top
            stack.remove(entry)
            // Only the top activity is resumed; the ones below are already paused.
            if (wasTop) entry.controller.pause()
            if (entry.requestCode >= 0 && entry.caller != null) {
                // The result reaches the caller before it resumes, as onActivityResult precedes
                // onResume on Android.
                shadowOf(entry.caller).receiveResult(entry.controller.intent, shadowOf(activity).resultCode,
                    shadowOf(activity).resultIntent)
            }
            if (wasTop) stack.lastOrNull()?.controller?.let { it.restart(); it.resume(); showWindows(it.get(), true) }
            // The finished activity is stopped and destroyed only after the one below has resumed.
            entry.controller.stop().destroy()
        }
    }

    private fun start(intent: Intent, caller: Activity?, requestCode: Int) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        // Intents for other apps, such as a browser or share sheet, are printed and dropped.
        if (info == null || info.packageName != app.packageName) {
            println("(not this app's activity: $intent)")
            return
        }
        val below = stack.lastOrNull()?.controller
        // The one below pauses before the new activity is created, and stops after it is set up.
        below?.pause()
        val controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent)
        stack.add(Entry(controller, caller, requestCode))
        controller.setup()
        // Its windows become INVISIBLE, so windows() and find() skip them.
        below?.let { it.stop(); showWindows(it.get(), false) }
    }

    /** The window roots of the app, bottom to top (by window type, as the window manager stacks them), without those of stopped activities. */
    fun windows(): List<View> = WindowInspector.getGlobalWindowViews().filter { it.visibility == View.VISIBLE }
        .sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }

    private fun showWindows(activity: Activity, shown: Boolean) {
        for (root in WindowInspector.getGlobalWindowViews()) {
            // Matches windows whose context is the activity or wraps it one level deep, as a
            // dialog's themed context does.
            if (root.context.let { it === activity || (it as? android.content.ContextWrapper)?.baseContext === activity }
                || root === activity.window.decorView) root.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        }
    }

    /** The first shown view, top window first, whose id name, text, hint or description is [key]; one on screen first. */
    fun find(key: String): View {
        // Views actually on screen win. Only then are shown but off-screen views, such as other
        // pager pages, tried.
        for (visible in listOf<(View) -> Boolean>(::onScreen, View::isShown))
            for (root in windows().asReversed()) matches(root, key, visible)?.let { return it }
        throw IllegalStateException("no view \"$key\" on the screen")
    }

    fun has(key: String): Boolean = runCatching { find(key) }.isSuccess

    private fun matches(view: View, key: String, visible: (View) -> Boolean): View? {
        if (!visible(view)) return null
        // An exact match on the id name, text, hint or description, not a substring.
        if (idName(view) == key || (view as? TextView)?.text?.toString() == key ||
            (view as? TextView)?.hint?.toString() == key || view.contentDescription?.toString() == key) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) matches(view.getChildAt(i), key, visible)?.let { return it }
        return null
    }

    fun click(key: String): AppDriver {
        var view: View? = find(key)
        while (view != null) {
            val parent = view.parent as? View
            // A row inside an AdapterView is clicked as an item through the adapter, not as a
            // view.
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                return settle()
            }
            // Walks up to the first clickable ancestor.
            if (view.isClickable) break
            view = parent
        }
        // A disabled match is an error, and the message describes the view that was found.
        check(view != null && view.isEnabled) { "not clickable: ${describe(find(key))}" }
        view.performClick()
        return settle()
    }

    fun longClick(key: String): AppDriver {
        var view: View? = find(key)
        // Long-click walks up the same way but has no AdapterView handling.
        while (view != null && !view.isLongClickable) view = view.parent as? View
        checkNotNull(view) { "not long-clickable: $key" }.performLongClick()
        return settle()
    }

    fun type(key: String, text: String): AppDriver {
        (find(key) as EditText).setText(text)
        return settle()
    }

    fun back(): AppDriver {
        val root = windows().lastOrNull() ?: return this
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            // Down and then up go to the top window's root, as a back key press.
            root.dispatchKeyEvent(KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0))
        }
        return settle()
    }

    fun text(key: String): String = (find(key) as TextView).text.toString()

    /** The text of the latest toast. */
    val lastToast: String? get() = ShadowToast.getLatestToast()?.let(::toastText)

    /** The texts of the toasts shown after the first [shown] ones, one each, in the order shown. */
    fun toastsAfter(shown: Int): List<String?> = shadowOf(app).shownToasts.drop(shown).map(::toastText)

    /** The text of [toast], also when it shows a view of its own. */
    private fun toastText(toast: Toast): String? =
        toast.view?.let(::firstText) ?: ReflectionHelpers.getField<String>(Shadow.extract(toast), "text")

    /**
     * Depth-first, so the first TextView found gives the text.
     */
    private fun firstText(view: View): String? = (view as? TextView)?.text?.toString()
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstText(g.getChildAt(it)) } }

    /** The screen as text: the top activity, then each shown window with one line per shown view. */
    fun screen(): String = buildString {
        append("== ").append(top?.javaClass?.name ?: "(no activity)").append('\n')
        for (root in windows()) {
            append("-- window ").append(root.javaClass.simpleName).append('\n')
            dump(root, 1, this)
        }
    }

    /** Shown and not wholly outside its window (as a pager's other pages are). */
    private fun onScreen(view: View) = view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())

    private fun dump(view: View, depth: Int, out: StringBuilder) {
        // An off-screen view is skipped along with its whole subtree.
        if (!onScreen(view)) return
        out.append("  ".repeat(depth)).append(describe(view)).append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1, out)
    }

    fun describe(view: View): String = buildString {
        append(view.javaClass.simpleName)
        idName(view)?.let { append(" #").append(it) }
        if (view is TextView) {
            // Newlines are escaped so that each view stays on one line.
            if (view.text.isNotEmpty()) append(" \"").append(view.text.toString().replace("\n", "\\n")).append('"')
            else if (!view.hint.isNullOrEmpty()) append(" hint=\"").append(view.hint).append('"')
        } else view.contentDescription?.let { append(" desc=\"").append(it).append('"') }
        if (view is Checkable) append(if (view.isChecked) " [x]" else " [ ]")
        if (!view.isEnabled) append(" disabled")
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID || view.id ushr 24 == 0) null
        else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()
}

/*
 * Runs the app under Robolectric as one long test that reads commands from stdin and prints the
 * screen after each. A daemon thread copies stdin lines into a queue. The test thread polls that
 * queue, keeps the main looper settling while it is empty, and maps each command onto AppDriver. A
 * failing command prints its error and the loop goes on. New toasts are found by counting how many
 * had been shown before the command.
 */
package cn.evbetec.app.run

import cn.evbetec.app.AppDriver
import cn.evbetec.app.TestServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.LinkedBlockingQueue

/**
 * Starts the app from its manifest under Robolectric (with the stand-in server unless -Devbetec.host names
 * one) and takes commands on stdin, printing the screen after each:
 * screen | click <id|text> | longclick <id|text> | type <id> <text> | back | wait <ms>
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppRunner {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = println("server ${TestServer.url}")
    }

    @Test
    fun run() {
        val input = LinkedBlockingQueue<String>()
        // readLine returns null at end of input, which ends the sequence; the NUL marker then
        // tells the loop to stop.
        Thread { generateSequence(::readLine).forEach(input::put); input.put("\u0000") }.apply { isDaemon = true }.start()
        val driver = AppDriver().serveBoundServices().launch()
        var toasts = ShadowToast.shownToastCount()
        println(driver.screen())
        while (true) {
            val line = input.poll()
            // No input yet: run the looper in short steps so the app keeps moving between
            // commands.
            if (line == null) { driver.settle(10); continue }
            if (line == "\u0000") break
            if (line.isBlank() || line.startsWith("#")) continue
            println("> $line")
            // Splits off the first word. For example, "type et_name hi there" gives cmd "type" and
            // rest "et_name hi there", which the type branch splits again into id and text.
            val (cmd, rest) = line.trim().split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "" } }
            try {
                when (cmd) {
                    "screen" -> driver.settle()
                    "click" -> driver.click(rest)
                    "longclick" -> driver.longClick(rest)
                    "type" -> rest.split(" ", limit = 2).let { driver.type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> driver.back()
                    "wait" -> driver.settle(rest.toLong())
                    else -> error("unknown command $cmd")
                }
            } catch (e: Throwable) {
                println("error: $e")
            }
            driver.toastsAfter(toasts).forEach { println("toast: $it") }
            toasts = ShadowToast.shownToastCount()
            println(driver.screen())
        }
    }
}

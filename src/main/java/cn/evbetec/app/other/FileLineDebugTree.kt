package cn.evbetec.app.other

import timber.log.Timber

internal class FileLineDebugTree : Timber.DebugTree() {

    companion object {
        const val ASSERT = 23
    }

    // Tag is the source file and line of the log call
    override fun createStackElementTag(element: StackTraceElement): String {
        // For example "(MainActivity.kt:42)" for a log call on line 42.
        return "(${element.fileName}:${element.lineNumber})"
    }
}

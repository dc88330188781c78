/*
 * Maps a touch's height to one of 27 index labels and looks up that label's first row by scanning
 * a cursor supplied by the caller; the result goes to the single listener.
 */
package cn.evbetec.app.ui.widget.letterindex

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The A-Z index beside a list: touching or sliding over a letter reports it with the first cursor row
 * whose sort_key is that letter (-1 when none); lifting the finger reports (-1, "").
 */
class LetterIndexRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * The 26 letters A to Z plus "#", so the view's height is split into 27 equal bands.
     */
    val alphabetArray = Array(26) { ('A' + it).toString() } + "#"

    private var cursor: Cursor? = null
    private var listener: ((Int, String) -> Unit)? = null

    fun setOnMoveClickListener(listener: (position: Int, letter: String) -> Unit) {
        this.listener = listener
    }

    fun setCursor(cursor: Cursor) {
        // Replacing the cursor closes the previous one, so a caller must not use a cursor after
        // handing over a new one.
        this.cursor?.close()
        this.cursor = cursor
    }

    /**
     * Scans from the first row on every call, including every move event, and leaves the cursor
     * positioned at the match or past the end.
     */
    private fun positionOf(letter: String): Int {
        val c = cursor ?: return -1
        val column = c.getColumnIndex("sort_key")
        if (c.moveToFirst()) do {
            if (c.getString(column) == letter) return c.position
        } while (c.moveToNext())
        return -1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Example: with a height of 540 and y of 100, 100 / 540 × 27 = 5, which gives "F".
                // Touches above the view clamp to "A", and touches at or below its bottom clamp to
                // "#".
                val index = (e.y / height * alphabetArray.size).toInt().coerceIn(0, alphabetArray.size - 1)
                val letter = alphabetArray[index]
                listener?.invoke(positionOf(letter), letter)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.invoke(-1, "")
        }
        // Consuming every event keeps the rest of the gesture coming here, and RecyclerView's own
        // scrolling never sees it.
        return true
    }
}

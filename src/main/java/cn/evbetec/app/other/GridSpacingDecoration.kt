/*
 * Adds spacing around RecyclerView grid cells. Every cell gets left and bottom spacing, cells in
 * the first row also get top spacing, and cells ending a row also get right spacing. Columns are
 * derived from the adapter position alone, which matches the layout only when each item spans one
 * column.
 */
package cn.evbetec.app.other

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spacing: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The cast throws if the RecyclerView uses any other layout manager.
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount

        // 设置右侧间距
        if ((position + 1) % spanCount == 0) {
            // Example with spanCount 3: positions 2, 5 and 8 end a row and get right spacing,
            // while positions 0 to 2 get top spacing.
            outRect.right = spacing
        }
        // 设置顶部间距（仅第一行）
        if (position < spanCount) {
            outRect.top = spacing
        }
        // 设置其他方向间距
        outRect.left = spacing
        outRect.bottom = spacing
    }

    /**
     * Both draw hooks are empty, so the gaps show whatever is behind the list.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }
}

/*
 * Shows a list of URLs as square image cells that Glide loads. setImageUrls grows or shrinks the
 * pool of ImageView children to match the list. onMeasure then picks the column count and cell
 * size and stores them in fields, and onLayout uses those fields, so layout relies on measure
 * having run first. Clicks map a child back to its URL through its index among the children.
 */
package com.hjq.widget.nineGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own widget module: up to nine images in a grid of three columns (two for four images when
 * auto distribution is on); a single image is at most maxSingleImageWidth pixels wide.
 */
public class NineGridImageView extends ViewGroup {

    public interface OnItemImageClickListener {
        void onItemImageClick(int index, String url);
    }

    public interface OnItemImageLongClickListener {
        void onItemImageLongClick(int index, String url);
    }

    /**
     * Index i here always belongs to child i, because setImageUrls keeps the child count equal to
     * the list size.
     */
    private final List<String> urls = new ArrayList<>();
    private boolean autoDistribution;
    private int maxSingleImageWidth;
    private OnItemImageClickListener clickListener;
    private OnItemImageLongClickListener longClickListener;
    /**
     * columns and cellSize are written by onMeasure and read by onLayout.
     */
    private int columns = 1;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoDistribution() {
        return autoDistribution;
    }

    public void setAutoDistribution(boolean autoDistribution) {
        this.autoDistribution = autoDistribution;
        requestLayout();
    }

    public int getMaxSingleImageWidth() {
        return maxSingleImageWidth;
    }

    public void setMaxSingleImageWidth(int maxSingleImageWidth) {
        this.maxSingleImageWidth = maxSingleImageWidth;
        requestLayout();
    }

    public void setItemImageOnClickListener(OnItemImageClickListener listener) {
        clickListener = listener;
    }

    public void setItemImageOnLongClickListener(OnItemImageLongClickListener listener) {
        longClickListener = listener;
    }

    public void setImageUrls(List<String> list) {
        urls.clear();
        // Anything past the ninth entry is dropped; the incoming list is copied, not kept.
        urls.addAll(list.subList(0, Math.min(list.size(), 9)));
        // Existing children are reused, and only the surplus at the end is removed or the
        // shortfall added.
        while (getChildCount() > urls.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < urls.size()) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(this::onItemClick);
            view.setOnLongClickListener(v -> {
                // The index is looked up at the moment of the click rather than captured, so it
                // stays right after children are removed.
                int index = indexOfChild(v);
                // Returning false when there is no listener leaves the long press unconsumed.
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onItemImageLongClick(index, urls.get(index));
                return true;
            });
            addView(view);
        }
        for (int i = 0; i < urls.size(); i++) {
            Glide.with(getContext()).load(urls.get(i)).into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    private void onItemClick(View view) {
        int index = indexOfChild(view);
        if (clickListener != null) {
            clickListener.onItemImageClick(index, urls.get(index));
        }
    }

    private int gap() {
        return (int) (4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Under an UNSPECIFIED width the grid assumes 240dp of content width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (240 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (count == 1) {
            columns = 1;
            cellSize = maxSingleImageWidth > 0 ? Math.min(maxSingleImageWidth, width) : width;
        } else {
            columns = autoDistribution && count == 4 ? 2 : 3;
            // The width is always split into three cells, even with two columns. Example: 1080px
            // at density 3 gives a gap of 12 and a cell of (1080-24)/3 = 352.
            cellSize = (width - gap() * 2) / 3;
        }
        // This is ceiling division: 5 images in 3 columns make 2 rows, and 0 images make 0 rows.
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Four images with auto distribution give 2 rows, so the height is 2*352 + 12 = 716. The
        // height ignores heightMeasureSpec.
        int height = rows == 0 ? 0 : rows * cellSize + (rows - 1) * gap();
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Cells run across, then down. Child 4 of 3 columns sits in column 1 of row 1.
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap());
            int top = getPaddingTop() + (i / columns) * (cellSize + gap());
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}

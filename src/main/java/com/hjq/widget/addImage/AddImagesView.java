/*
 * Shows picked files in a four-column grid plus one trailing add cell, and the adapter reads the
 * view's images list directly. Cells are built in code as square FrameLayouts holding an image and
 * a mark text. onBindViewHolder restyles those two children either as the add cell or as a
 * thumbnail with a delete dot. A delete removes the entry, refreshes the grid, then calls the
 * delete listener; tapping a thumbnail passes the live list to the preview callback.
 */
package com.hjq.widget.addImage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.R;

import java.util.ArrayList;
import java.util.List;

/** The app's own widget module: a grid of picked images, each with a delete mark, and a last "+" cell to add more. */
public class AddImagesView extends RecyclerView {

    /**
     * onAdd fires from the trailing cell. onPreview receives the tapped entry and the view's own
     * list, not a copy.
     */
    public interface AddImagesViewListener {
        void onAdd();

        void onPreview(AddImagesInfo imageInfo, List<AddImagesInfo> imageInfoList);
    }

    /**
     * Called after the entry has already been removed and the grid refreshed.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(AddImagesInfo imageInfo);
    }

    /**
     * The single store behind the grid: positions 0 to size - 1 are entries, and position size is
     * the add cell.
     */
    private final List<AddImagesInfo> images = new ArrayList<>();
    private AddImagesViewListener listener;
    private OnDeleteClickListener deleteListener;

    public AddImagesView(Context context) {
        this(context, null);
    }

    public AddImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new ImagesAdapter());
    }

    public void setAddImagesViewListener(AddImagesViewListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void addAddImages(List<AddImagesInfo> list) {
        images.addAll(list);
        // A full refresh is used because entries are appended before the add cell, which moves the
        // add cell's position.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Paths in display order; the type is not included.
     */
    public List<String> getAddImageDists() {
        List<String> paths = new ArrayList<>();
        for (AddImagesInfo info : images) {
            paths.add(info.getPath());
        }
        return paths;
    }

    public int length() {
        return images.size();
    }

    /**
     * The result is truncated; for example, 4 dp at density 2.75 gives 11 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class ImagesAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // The extra item is the add cell, so an empty list still shows one cell.
            return images.size() + 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height makes every cell a square as wide as
                    // its column.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setPadding(dp(4), dp(4), dp(4), dp(4));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.widget_common_line_color));
            // -1 is MATCH_PARENT, so the image fills the cell inside its padding.
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView mark = new TextView(parent.getContext());
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            // The mark is added as the second child over the image, and binding relies on this
            // order: child 0 is the image, child 1 is the mark.
            cell.addView(mark, new FrameLayout.LayoutParams(-1, -1));
            return new ViewHolder(cell) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            // Holders are recycled between the add role and the thumbnail role, so the mark's
            // params are edited here and reapplied at the end.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mark.getLayoutParams();
            if (position == images.size()) {
                // Clears any earlier load so a recycled thumbnail cell does not show an old image
                // under the "+".
                Glide.with(image).clear(image);
                mark.setText("+");
                mark.setTextSize(32);
                mark.setTextColor(ContextCompat.getColor(getContext(), R.color.widget_common_text_hint_color));
                mark.setBackground(null);
                // The mark fills the cell so the "+" is centred.
                params.width = params.height = -1;
                params.gravity = Gravity.CENTER;
                // Drops a delete listener left from recycling and lets taps fall through to the
                // cell, so tapping "+" calls onAdd instead of removing an entry.
                mark.setOnClickListener(null);
                mark.setClickable(false);
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onAdd();
                });
            } else {
                AddImagesInfo info = images.get(position);
                Glide.with(image).load(info.getPath()).into(image);
                mark.setText("×");
                mark.setTextSize(14);
                mark.setTextColor(Color.WHITE);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(ContextCompat.getColor(getContext(), R.color.widget_common_accent_color));
                mark.setBackground(dot);
                // A 20 dp dot in the top end corner.
                params.width = params.height = dp(20);
                params.gravity = Gravity.TOP | Gravity.END;
                mark.setOnClickListener(v -> {
                    // Removal is by object, not position, so it stays correct after earlier
                    // deletes have shifted positions.
                    images.remove(info);
                    notifyDataSetChanged();
                    if (deleteListener != null) deleteListener.onDeleteClick(info);
                });
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onPreview(info, images);
                });
            }
            // Reapplying the params is what makes the new size and gravity take effect.
            mark.setLayoutParams(params);
        }
    }
}

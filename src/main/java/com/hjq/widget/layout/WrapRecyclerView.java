package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The app's own widget module: the RecyclerView the list layouts use. */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Adds nothing to RecyclerView; the two constructors allow creation in code and from XML.
     */
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

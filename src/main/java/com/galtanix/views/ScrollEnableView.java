/*
 * Abstract RecyclerView subclass that only forwards the three standard view constructors to
 * RecyclerView and adds no behaviour of its own.
 */
package com.galtanix.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public abstract class ScrollEnableView extends RecyclerView {
    public ScrollEnableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEnableView(Context context) {
        super(context);
    }
}

package com.velmedex.edit.widget;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's main image, which tells where its bitmap is drawn.
 */
public class MainImageView extends ImageView {

    public MainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap's rect on screen, in this view's coordinates.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        // The intrinsic size, mapped through the image matrix, gives where the scaled bitmap
        // lands. Padding is added after the mapping. A drawable must be set.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}

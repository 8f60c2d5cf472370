/*
 * A view holder for the quick adapter library that adds one chained helper, which loads an image
 * URI into a child view through Glide. ShapeAdapter in the editor uses it as its holder type.
 */
package com.velmedex.baselib.common;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

public class SimpleViewHolder extends BaseViewHolder {

    public SimpleViewHolder(View view) {
        super(view);
    }

    /**
     * The view with viewId must be an ImageView, or the cast throws. Glide loads the image
     * asynchronously, and the method returns this so that calls can be chained.
     */
    public SimpleViewHolder loadImage(int viewId, Uri uri) {
        Glide.with(itemView.getContext()).load(uri).into((ImageView) getView(viewId));
        return this;
    }
}

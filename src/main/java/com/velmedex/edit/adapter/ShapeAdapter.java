/*
 * Binds the shape list in the editor's shape module. Each row sizes its image view to the bean's
 * width and height, shows the selector drawable, and mirrors the bean's select flag.
 */
package com.velmedex.edit.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmedex.baselib.common.SimpleViewHolder;
import com.velmedex.edit.R;
import com.velmedex.edit.model.ShapeBean;

import java.util.List;

/**
 * Shows each shape's selector drawable at its size, selected when the bean is.
 */
public class ShapeAdapter extends BaseQuickAdapter<ShapeBean, SimpleViewHolder> {

    public ShapeAdapter(List<ShapeBean> data) {
        super(R.layout.adapter_edit_shape, data);
    }

    @Override
    protected void convert(SimpleViewHolder helper, ShapeBean item) {
        ImageView shape = helper.getView(R.id.iv_shape);
        ViewGroup.LayoutParams lp = shape.getLayoutParams();
        lp.width = item.getWidth();
        lp.height = item.getHeight();
        shape.setImageResource(item.getDrawableId());
        // The view's selected state picks the selector drawable's selected look. The flag has to
        // be set on every bind, because recycled rows still carry the state of the row they last
        // showed.
        helper.setSelected(R.id.iv_shape, item.isSelect());
    }
}

/*
 * Shows each Item in a list of chosen media as a row with a cover image loaded from its uri and a
 * delete control whose tap is handled outside this adapter.
 */
package com.zhihu.matisse.adapter;

import android.support.annotation.Nullable;

import com.velmedex.baselib.common.SimpleViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Item;

import java.util.List;

public class SelectAlbumAdapter extends BaseQuickAdapter<Item, SimpleViewHolder> {
    public SelectAlbumAdapter(@Nullable List<Item> data) {
        super(R.layout.adapter_select_album, data);
    }

    @Override
    protected void convert(SimpleViewHolder helper, Item item) {
        helper.loadImage(R.id.iv_cover, item.uri);
        // Clicks on iv_del are only registered here; reacting to them is left to the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.iv_del);
    }
}

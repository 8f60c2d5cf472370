/*
 * Binds each FreedomEntity to an item view: the selection flag shows the selection marker and sets
 * the selected state of the tv_none label, a bitmapId of 0 makes that label visible, and listId
 * sets the image's background resource.
 */
package com.velmedex.puzzle.adapter;

import android.support.annotation.Nullable;

import com.velmedex.baselib.common.SimpleViewHolder;
import com.velmedex.puzzle.R;
import com.velmedex.puzzle.entity.FreedomEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Describe: 拼图自由  适配器
 */
public class PuzzleFreedomAdapter extends BaseQuickAdapter<FreedomEntity, SimpleViewHolder> {
    public PuzzleFreedomAdapter(@Nullable List<FreedomEntity> data) {
        super(R.layout.adapter_puzzle_freedom, data);
    }

    @Override
    protected void convert(SimpleViewHolder helper, FreedomEntity item) {
        boolean isSelect = item.isSelect();
        helper.setGone(R.id.view_select, isSelect);
        helper.setSelected(R.id.tv_none, isSelect);
        helper.setGone(R.id.tv_none,item.getBitmapId() == 0);
        helper.getView(R.id.iv_img).setBackgroundResource(item.getListId());
    }
}

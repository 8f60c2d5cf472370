/*
 * Binds each JointEntity the same way as the freedom list: the marker shows when the item is
 * selected, tv_none shows when bitmapId is 0, and the image background comes from listId. The
 * iv_bg view is also filled with the entity's color.
 */
package com.velmedex.puzzle.adapter;

import android.support.annotation.Nullable;

import com.velmedex.baselib.common.SimpleViewHolder;
import com.velmedex.puzzle.R;
import com.velmedex.puzzle.entity.JointEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Describe: 拼图画拼接  适配器
 */
public class PuzzleJointAdapter extends BaseQuickAdapter<JointEntity, SimpleViewHolder> {
    public PuzzleJointAdapter(@Nullable List<JointEntity> data) {
        super(R.layout.adapter_puzzle_joint, data);
    }


    @Override
    protected void convert(SimpleViewHolder helper, JointEntity item) {
        boolean isSelect = item.isSelect();
        helper.setGone(R.id.view_select, isSelect);
        helper.setSelected(R.id.tv_none, isSelect);
        helper.setGone(R.id.tv_none,item.getBitmapId() == 0);
        helper.getView(R.id.iv_img).setBackgroundResource(item.getListId());
        helper.getView(R.id.iv_bg).setBackgroundColor(item.getColor());
    }
}

/*
 * Lists puzzle layouts as small previews, each drawn by a SquarePuzzleView with inner and outer
 * lines and touch disabled, and marks the row whose position equals selectedIndex.
 */
package com.velmedex.puzzle.adapter;

import android.support.annotation.Nullable;

import com.velmedex.baselib.common.SimpleViewHolder;
import com.velmedex.puzzle.R;
import com.velmedex.puzzle.puzzle.PuzzleLayout;
import com.velmedex.puzzle.puzzle.SquarePuzzleView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Describe: 拼图模板  适配器
 */
public class PuzzleTemplateAdapter extends BaseQuickAdapter<PuzzleLayout, SimpleViewHolder> {
    /**
     * Starts at 0, so the first layout is marked before any selection; setSelectedIndex does not
     * refresh rows, so callers must notify the adapter for the marker to move.
     */
    private int selectedIndex = 0;

    public PuzzleTemplateAdapter(@Nullable List<PuzzleLayout> data) {
        super(R.layout.adapter_puzzle_template, data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void convert(SimpleViewHolder helper, PuzzleLayout item) {
        helper.setGone(R.id.view_select, selectedIndex == helper.getPosition());
        SquarePuzzleView puzzleView = helper.getView(R.id.puzzle_view);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
    }
}

/*
 * Shows each PuzzleLayout from g_2.a() as a preview in a PuzzleView that ignores touch. The row at
 * checkPosition is drawn on a highlight colour, and -1 means nothing is selected.
 */
package com.zenreria.zdzq.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.g_2;

public final class JigsawModelAdapter extends BaseCheckPositionAdapter<PuzzleLayout, BaseViewHolder> {

    public JigsawModelAdapter() {
        super(R.layout.item_jigsaw_model, g_2.a());
        checkPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        QMUIFrameLayout container = helper.getView(R.id.qfl_item);
        // The radius is 5 converted by QMUIDisplayHelper.dp2px with the context.
        container.setRadius(QMUIDisplayHelper.dp2px(getContext(), 5));
        PuzzleView pv = helper.getView(R.id.item_puzzle);
        pv.setNeedDrawLine(true);
        pv.setNeedDrawOuterLine(true);
        // Touch is turned off so the preview only displays the layout and cannot be edited from
        // the list.
        pv.setTouchEnable(false);
        pv.setPuzzleLayout(item);
        // The background colour is set for every row, so reused holders drop an old highlight.
        container.setBackgroundColor(Color.parseColor(getItemPosition(item) == checkPosition ? "#4E58F5" : "#989898"));
    }

    public PuzzleLayout getSelectedLayout() {
        // Before anything is picked, checkPosition is -1 and callers get null.
        return checkPosition < 0 ? null : getItem(checkPosition);
    }

    public void setSelectedPosition(int position) {
        checkPosition = position;
        // All rows are rebound so both the previous and the new selection repaint their colours.
        notifyDataSetChanged();
    }
}

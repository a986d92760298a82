/*
 * Lists every filter in Constants.FILTER_TYPES with its thumbnail and name. It starts with row 0
 * checked.
 */
package com.zenreria.zdzq.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.FilterType;

import kotlin.collections.ArraysKt;

public final class FilterAdapter extends BaseCheckPositionAdapter<FilterType, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter, ArraysKt.toList(Constants.FILTER_TYPES));
        checkPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterType item) {
        helper.setImageResource(R.id.iv_item, FilterTypeHelper.filterTypeToThumb(item));
        helper.setText(R.id.tv_item, FilterTypeHelper.filterTypeToName(item));
        // The checked row's name is white and all others are black, and both colours are set each
        // time because holders are reused.
        helper.setTextColor(R.id.tv_item, getItemPosition(item) == checkPosition ? Color.WHITE : Color.BLACK);
    }
}

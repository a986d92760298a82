/*
 * Lists every filter in Constants.FILTER_TYPES except the first one. Each row shows the filter's
 * thumbnail and name, plus a mark on the row at checkPosition.
 */
package com.zenreria.zdzq.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.Arrays;

public class CameraFilterAdapter extends BaseCheckPositionAdapter<FilterType, BaseViewHolder> {

    public CameraFilterAdapter() {
        // A checked value of -1 means no row starts out marked.
        this(-1);
    }

    public CameraFilterAdapter(int checked) {
        // subList(1, length) drops index 0, so row 0 is FILTER_TYPES[1] and checked indexes this
        // shorter list. An empty FILTER_TYPES makes subList throw.
        super(R.layout.item_camera_filter, Arrays.asList(Constants.FILTER_TYPES).subList(1, Constants.FILTER_TYPES.length));
        checkPosition = checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterType item) {
        helper.setImageResource(R.id.iv_item1, FilterTypeHelper.filterTypeToThumb(item));
        helper.setText(R.id.tv_item, FilterTypeHelper.filterTypeToName(item));
        helper.setVisible(R.id.iv_item2, checkPosition == getItemPosition(item));
    }

}

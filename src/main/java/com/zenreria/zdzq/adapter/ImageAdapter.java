/*
 * Grid of images whose items are the drawable resource ids from BackgroundImages.getBackgroundIds.
 */
package com.zenreria.zdzq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.permission.BackgroundImages;

public class ImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_img, BackgroundImages.getBackgroundIds());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is unboxed into a resource id, so a null entry would throw here.
        helper.setImageResource(R.id.iv, item);
    }
}

package com.zenreria.zdzq.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;

import java.util.List;

/**
 * Grid of the user's media items loaded by path.
 */
public class MyVideoAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public MyVideoAdapter(List<MediaItem> list) {
        super(R.layout.item_my_video,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        ImageView iv = helper.getView(R.id.iv_item);
        Glide.with(getContext()).load(item.getPath()).into(iv);
        // The icon is hidden for type 0 and shown for the rest, so a recycled holder is set anew.
        helper.setGone(androidx.media.R.id.icon,item.getType() == MediaItem.TYPE_IMAGE);
    }
}

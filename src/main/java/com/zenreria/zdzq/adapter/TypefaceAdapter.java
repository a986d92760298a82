/*
 * Lists typefaces, each row rendering its text in its own face. The checked row, which starts at
 * 0, uses the "_t" background with white text, and the other rows use the plain background with
 * black text.
 */
package com.zenreria.zdzq.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;

public final class TypefaceAdapter extends BaseCheckPositionAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        // Built with no initial data, so the rows come only from items added to the adapter later.
        super(R.layout.item_typeface);
        checkPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        int textColor;
        TextView tvItem = helper.getView(R.id.tv_item);
        tvItem.setTypeface(item);
        if (getItemPosition(item) == checkPosition) {
            tvItem.setBackgroundResource(R.mipmap.ic_txt_typeface_item_t);
            textColor = Color.WHITE;
        } else {
            tvItem.setBackgroundResource(R.mipmap.ic_txt_typeface_item);
            textColor = Color.BLACK;
        }
        // The colour is chosen in both branches and applied once, so reused rows always reset it.
        tvItem.setTextColor(textColor);
    }

}

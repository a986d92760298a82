/*
 * Rows for the items in FileTransfer.pendingFiles. Each row shows a Glide thumbnail, a progress
 * bar whose maximum is the item's size, status text, and the amount transferred. Status comes from
 * FileTransfer.statusMap, keyed by the row's position. Rows with no entry yet show the not-started
 * text and zero progress.
 */
package com.zenreria.zdzq.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.FileCopier;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.entity.TransmissionStatusModel;
import com.zenreria.zdzq.permission.FileTransfer;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class TransmissionMediaAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> {

    public TransmissionMediaAdapter() {
        super(R.layout.item_transmission_media, FileTransfer.pendingFiles);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        QMUIRadiusImageView2 iv = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath())
                .into(iv);
        ProgressBar pb = helper.getView(R.id.pb_item);
        // Progress values from the status model are measured against this maximum and also go
        // through FileCopier.formatSize. That implies they use the same units as getSize, which is
        // cast to int here.
        pb.setMax((int) item.getSize());
        TextView tv1 = helper.getView(R.id.tv_item1);
        TextView tv2 = helper.getView(R.id.tv_item2);
        // The key is the item's position in the list, so a status entry belongs to a row index
        // rather than to the item itself.
        TransmissionStatusModel model = FileTransfer.statusMap.get(getItemPosition(item));
        if (model != null) {
            int progress = model.getProgress();
            // Java matches case labels regardless of where they are written, so default catches
            // only types other than PROGRESS, SENDING and SUCCESS, even though it sits above
            // SUCCESS.
            switch (model.getType()) {
                case PROGRESS:
                case SENDING:
                    tv1.setText(R.string.transmission2);
                    pb.setProgress(progress);
                    tv2.setText(FileCopier.formatSize(progress));
                    break;
                default:
                    tv1.setText(R.string.transmission4);
                    pb.setProgress(progress);
                    tv2.setText(FileCopier.formatSize(progress));
                    break;
                case SUCCESS:
                    tv1.setText(R.string.transmission3);
                    // On success, the bar is filled to its maximum and the full size text is shown
                    // instead of the last progress value.
                    pb.setProgress(pb.getMax());
                    tv2.setText(item.getSizeText());
                    break;
            }
        } else {
            tv1.setText(R.string.transmission1);
            pb.setProgress(0);
            tv2.setText(R.string._0kb);
        }
        TextView tv3 = helper.getView(R.id.tv_item3);
        tv3.setText(item.getSizeText());
        TextView tv4 = helper.getView(R.id.tv_item4);
        // The duration is shown only for videos and is hidden in every other case, so a reused
        // holder never keeps a stale duration.
        if (item.getType() == MediaItem.TYPE_VIDEO) {
            tv4.setVisibility(View.VISIBLE);
            tv4.setText(item.getDuration());
        } else {
            tv4.setVisibility(View.GONE);
        }
    }

}

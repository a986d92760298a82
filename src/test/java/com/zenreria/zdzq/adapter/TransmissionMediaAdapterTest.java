/*
 * Checks that the transfer list adapter takes its rows from the static FileTransfer.pendingFiles
 * and each row's state from FileTransfer.statusMap, keyed by position. Four image items are given
 * progress, success and fail states, and the fourth has no entry. The rows must show the sending,
 * success, failure and waiting texts in that order, and the progress row shows "10B". Both static
 * collections are cleared before and after, because they persist between tests in the same
 * process.
 */
package com.zenreria.zdzq.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.activty.MainActivity;
import com.zenreria.zdzq.entity.TransmissionStatusModel;
import com.zenreria.zdzq.entity.event.TransmissionType;
import com.zenreria.zdzq.permission.FileTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransmissionMediaAdapterTest {

    @Test
    public void eachItemShowsItsStateFromTheStatusMap() throws Exception {
        // Serves only as a context for the RecyclerView and the cache folder.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileTransfer.pendingFiles.clear();
        FileTransfer.statusMap.clear();
        for (int i = 0; i < 4; i++) {
            FileTransfer.pendingFiles.add(new MediaItem(TestFiles.picture(activity.getCacheDir(), i + ".png").getPath(), MediaItem.TYPE_IMAGE, 0));
        }
        // Position 3 gets no entry, so its row must fall back to the waiting text.
        FileTransfer.statusMap.put(0, new TransmissionStatusModel(0, TransmissionType.PROGRESS, 10));
        FileTransfer.statusMap.put(1, new TransmissionStatusModel(1, TransmissionType.SUCCESS));
        FileTransfer.statusMap.put(2, new TransmissionStatusModel(2, TransmissionType.FAIL));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TransmissionMediaAdapter());
        // A height of 2000 px leaves room for all four rows to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        String[] states = {"正在发送", "发送成功", "发送失败", "等待发送"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_item1)).getText().toString());
        }
        // The progress value of 10 is shown with a B suffix in the second label.
        assertEquals("10B", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item2)).getText().toString());
        FileTransfer.pendingFiles.clear();
        FileTransfer.statusMap.clear();
    }
}

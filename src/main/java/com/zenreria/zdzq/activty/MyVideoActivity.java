/*
 * Shows the device's local videos or images in a two-column grid. The media type is an int passed
 * in the intent extra "PicturePath": 0 means videos and 1 means images. initViews sets the title
 * and builds the adapter. If a storage permission check passes, it loads media through
 * MediaPicker; otherwise it shows an empty view whose button requests permission and loads once it
 * is granted. Tapping an item stores it in selectedMedia and calls refreshAd, and onAdClosed later
 * reads that field to open the item. Views are looked up through findView, which caches them by
 * id.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenreria.pickmedialib.MediaItem;
import com.zenreria.pickmedialib.MediaPicker;
import com.zenreria.zdzq.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.adapter.MyVideoAdapter;
import com.zenreria.zdzq.permission.PermissionHelper;
import com.zenreria.zdzq.view.SlideRecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyVideoActivity extends AdActivity {
    public static final Companion companion = new Companion();

    /**
     * Map from view id to view, created on first use and filled by findView.
     */
    private HashMap viewCache;
    /**
     * -1 matches no case in launchMediaPicker, so nothing loads until initViews reads the intent
     * extra.
     */
    private int mediaType = -1;

    /**
     * Set when an item is tapped and read in onAdClosed; it stays null until the first tap.
     */
    private MediaItem selectedMedia;
    private MyVideoAdapter adapter;

    /**
     * 用于刷新空页面视图
     */
    private final void updateEmptyState() {
        // Both empty views follow one rule: they are visible only when the adapter holds zero
        // items. A load of 0 items shows them, and a load of 3 items hides them.
        LinearLayout layout_empty = (LinearLayout) findView(R.id.layout_empty);
        layout_empty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        ViewGroup empty_picker_media = (QMUIEmptyView) findView(R.id.empty_picker_media);
        empty_picker_media.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 按类型加载本地视频或图片
     */
    private final void launchMediaPicker() {
        // Any type other than 0 or 1 loads nothing and leaves the adapter unchanged. Each callback
        // replaces the whole list and then refreshes the empty views, so the empty state tracks
        // the latest load.
        switch (mediaType) {
            case 0:
                MediaPicker.loadVideos(this, new MediaPicker.MediaPickCallback() {
                    @Override
                    public void onPicked(ArrayList<MediaItem> items) {
                        adapter.setList(items);
                        updateEmptyState();
                    }
                });
                break;
            case 1:
                MediaPicker.loadImages(this, new MediaPicker.MediaPickCallback() {
                    @Override
                    public void onPicked(ArrayList<MediaItem> items) {
                        adapter.setList(items);
                        updateEmptyState();
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.release.app.main.R.layout.activity_my_video;
    }

    @Override
    protected void initViews() {

        // The extra named "PicturePath" carries the media type, not a path. A missing extra
        // defaults to 0, which shows videos.
        mediaType = getIntent().getIntExtra("PicturePath", 0);
        QMUITopBarLayout topbar = (QMUITopBarLayout) findView(R.id.topBar);
        switch (mediaType) {
            case 0:
                topbar.setTitle("我的视频");
                break;
            case 1:
                topbar.setTitle("我的图片");
                break;
        }

        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoActivity.this.finish();
            }
        });

        adapter = new MyVideoAdapter(new ArrayList<MediaItem>());

        // The tapped item is only remembered here, then refreshAd is called; opening the item
        // happens in onAdClosed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int position) {
                MyVideoActivity.this.setSelectedMedia(adapter.getItem(position));
                MyVideoActivity.this.refreshAd();
            }
        });

        RecyclerView recyclerView = (SlideRecyclerView) findView(R.id.recycler_my_videos);
        // Two columns
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        // Loading starts if either permission check returns true.
        boolean hasManageStorage = d.c.a.j.d(this,
                "android.permission.MANAGE_EXTERNAL_STORAGE");

        boolean hasWriteStorage = d.c.a.j.d(this, "android.permission.WRITE_EXTERNAL_STORAGE");

        if (hasManageStorage || hasWriteStorage) {
            launchMediaPicker();
        } else {
            // Without permission the plain empty layout is hidden, so only the QMUIEmptyView with
            // its grant button shows.
            LinearLayout layout_empty = (LinearLayout) findView(R.id.layout_empty);
            layout_empty.setVisibility(View.GONE);

            QMUIEmptyView empty_picker_media = (QMUIEmptyView) findView(R.id.empty_picker_media);
            empty_picker_media.show(false,
                    "未授予访问存储权限，无法访问本地" + getTitle() + '！',
                    "",
                    "去授权",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only MANAGE_EXTERNAL_STORAGE is requested here, and a grant runs the
                            // same load as the permitted branch.
                            PermissionHelper.requestPermission(activity,
                                    "存储权限：用于获取图片，视频资源",
                                    new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            launchMediaPicker();
                                        }
                                    },
                                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                            );
                        }
                    });
        }

    }

    @Override
    protected void refreshContent() {
        super.refreshContent();
        // Reloads the list for the current mediaType each time the base class refreshes content.
        launchMediaPicker();
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(R.id.topBar);
        // Posting to the top bar's queue runs the open step after the current UI work finishes.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                MediaItem item = getSelectedMedia();
                // Image items go to the preview builder with all their paths. Anything else,
                // including no selection, goes to SimplePlayer, which receives null path and paths
                // when nothing is selected.
                if (item != null && item.getType() == MediaItem.TYPE_IMAGE) { // 图片
                    cc.shinichi.library.a preview = cc.shinichi.library.a.l();
                    preview.F(activity);
                    preview.G(getSelectedMedia().getPaths());
                    preview.H(true);
                    preview.I(false);
                    preview.J();
                } else {
                    SimplePlayer.play(activity,
                            getSelectedMedia() == null ? null : getSelectedMedia().getPath(),
                            getSelectedMedia() == null ? null : getSelectedMedia().getPaths());
                }
            }
        });
    }

    public View findView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        // A view that is not found is cached as null. Because a null entry counts as a miss, that
        // view is looked up again on every later call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final MediaItem getSelectedMedia() {
        return this.selectedMedia;
    }

    public final void setSelectedMedia(MediaItem media) {
        this.selectedMedia = media;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(Context context, int type) {
            // A null context is ignored. Otherwise the type is sent under the "PicturePath" key
            // that initViews reads.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, MyVideoActivity.class,
                        new Pair[]{TuplesKt.to("PicturePath", type)});
            }
        }
    }
}

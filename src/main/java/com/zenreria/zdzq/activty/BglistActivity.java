/*
 * Shows a two-column grid of background images under a titled top bar with a back button. Tapping
 * an image saves it through the application object, broadcasts a refresh event and closes the
 * screen. View lookups go through findCachedView, which memoises findViewById results by id.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pvkrnf.yopmr.yzzri.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.adapter.ImageAdapter;
import com.zenreria.zdzq.entity.RefshbgEvent;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class BglistActivity extends AdActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bglist;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(R$id.topBar)).setTitle("背景");
        ((QMUITopBarLayout) findCachedView(R$id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BglistActivity.this.finish();
            }
        });
        RecyclerView list = (RecyclerView) findCachedView(R$id.list);
        // Two columns per row. The adapter is declared final so the click listener below can read
        // the tapped item from it.
        list.setLayoutManager(new GridLayoutManager(mContext, 2));
        final ImageAdapter imageAdapter = new ImageAdapter();
        list.setAdapter(imageAdapter);
        // selecting an image stores it as the background and closes the list
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                App.getContext().setBackgroundImage(imageAdapter.getItem(position));
                // The event is posted only after the new image has been stored, so any subscriber
                // reacting to it sees the updated value.
                EventBus.getDefault().post(new RefshbgEvent());
                BglistActivity.this.finish();
            }
        });
        showBanner((FrameLayout) findCachedView(R$id.bannerView), (FrameLayout) findCachedView(R$id.bannerContainer));
    }

    /**
     * Returns the view for id and creates the cache on first use. A hit skips findViewById. A null
     * lookup is stored too, but it is retried on the next call because get returns null either
     * way.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}

package com.zenreria.zdzq.ad;

import android.view.ViewGroup;

import com.zenreria.zdzq.base.BaseActivity;

/**
 * Ad stand-in: no ad network is part of this build. Banners stay empty, and each ad step goes
 * straight on to what follows it: refreshAd() calls onAdClosed(), runPostAction() calls
 * onPostInit(), startSave() calls onSave().
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * False until the first onResume, so refreshContent is skipped on first display and runs on
     * every later return.
     */
    private boolean started;

    protected boolean isAdEnabled() {
        return AdConfig.isEnabled();
    }

    // 横幅广告：占位，保持为空
    protected void showBanner(ViewGroup banner, ViewGroup container) {
        // Only the banner is emptied; container is left untouched.
        if (banner != null) {
            banner.removeAllViews();
        }
    }

    protected void refreshAd() {
        onAdClosed();
    }

    protected void onAdClosed() {
    }

    protected void runPostAction() {
        onPostInit();
    }

    protected void onPostInit() {
    }

    protected void startSave() {
        onSave();
    }

    protected void onSave() {
    }

    // 回到页面时刷新内容
    protected void refreshContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (started) {
            refreshContent();
        }
        started = true;
    }
}

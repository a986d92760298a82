package com.zenreria.zdzq.ad;

/**
 * Ad switch of the ad stand-in: no ad network is part of this build, so ads are off.
 */
public final class AdConfig {
    private AdConfig() {
    }

    /**
     * Always false, so isAdEnabled() is false on every AdActivity.
     */
    public static boolean isEnabled() {
        return false;
    }
}

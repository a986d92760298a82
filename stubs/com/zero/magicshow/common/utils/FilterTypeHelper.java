/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers; adjustments are computed on the pixels, with no GL renderer.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.FilterType;

/** Names and placeholder thumbnails (a plain colour each) of the filters. */
public final class FilterTypeHelper {
    private static final String[] NAMES = {"原图", "暖色", "冷色", "怀旧", "黑白", "反色"};
    private static final int[] THUMBS = {
            android.R.color.white, android.R.color.holo_orange_light, android.R.color.holo_blue_light,
            android.R.color.holo_orange_dark, android.R.color.darker_gray, android.R.color.black};

    private FilterTypeHelper() {
    }

    public static int filterTypeToThumb(FilterType type) {
        return THUMBS[type.ordinal()];
    }

    public static String filterTypeToName(FilterType type) {
        return NAMES[type.ordinal()];
    }
}

/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers; adjustments are computed on the pixels, with no GL renderer.
 */
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.FilterType;

public final class Constants {
    public static final FilterType[] FILTER_TYPES = FilterType.values();

    private Constants() {
    }
}

/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers; adjustments are computed on the pixels, with no GL renderer.
 */
package com.zero.magicshow.core.filter.utils;

public enum FilterType {
    NONE, WARM, COOL, SEPIA, GRAY, INVERT
}

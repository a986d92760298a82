/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers; adjustments are computed on the pixels, with no GL renderer.
 */
package com.zero.magicshow.b.b.c;

/** The adjustments of the adjust screen. */
public enum b {
    BRIGHTNESS, CONTRAST, EXPOSURE, HUE, SATURATION, SHARPEN, IMAGE_ADJUST
}

/*
 * Stand-in for the maker's media library (not served by any registry): a small working
 * replacement written from its callers in this app.
 */
package com.zenreria.pickmedialib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileNameFactory {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private FileNameFactory() {
    }

    /** A new picture name, unique within this run: IMG_time_count.jpg. */
    public static String createFileName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        return "IMG_" + time + "_" + COUNTER.incrementAndGet() + ".jpg";
    }
}

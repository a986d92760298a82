/*
 * Stand-in for the maker's media library (not served by any registry): a small working
 * replacement written from its callers in this app.
 */
package com.zenreria.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {
    private final ArrayList<MediaItem> resultData;
    private final boolean picked;

    PickerMediaResult(ArrayList<MediaItem> resultData, boolean picked) {
        this.resultData = resultData;
        this.picked = picked;
    }

    public boolean isPicked() {
        return picked;
    }

    public ArrayList<MediaItem> getResultData() {
        return resultData;
    }
}

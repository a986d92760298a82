/*
 * Stand-in for the maker's media library (not served by any registry): a small working
 * replacement written from its callers in this app.
 */
package com.zenreria.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** One picture (type 0) or video (type 2) on the device. */
public class MediaItem implements Parcelable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 2;

    private final String path;
    private final int type;
    private final long size;
    private final long durationMs;

    public MediaItem(String path, int type, long durationMs) {
        this.path = path;
        this.type = type;
        this.size = new File(path).length();
        this.durationMs = durationMs;
    }

    private MediaItem(Parcel in) {
        path = in.readString();
        type = in.readInt();
        size = in.readLong();
        durationMs = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return FileCopier.formatSize(size);
    }

    /** Duration as m:ss. */
    public String getDuration() {
        long seconds = durationMs / 1000;
        return String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60);
    }

    public ArrayList<String> getPaths() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeLong(durationMs);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}

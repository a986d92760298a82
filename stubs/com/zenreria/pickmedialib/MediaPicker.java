/*
 * Stand-in for the maker's media library (not served by any registry): a small working
 * replacement written from its callers in this app.
 */
package com.zenreria.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/** Lists the device's pictures and videos from the public media folders. */
public final class MediaPicker {
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};
    private static final String[] VIDEO_ENDINGS = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};

    private MediaPicker() {
    }

    public interface MediaPickCallback {
        void onPicked(ArrayList<MediaItem> items);
    }

    public static void loadImages(Activity activity, MediaPickCallback callback) {
        ArrayList<MediaItem> items = new ArrayList<>();
        collect(folder(Environment.DIRECTORY_PICTURES), IMAGE_ENDINGS, MediaItem.TYPE_IMAGE, items);
        collect(folder(Environment.DIRECTORY_DCIM), IMAGE_ENDINGS, MediaItem.TYPE_IMAGE, items);
        callback.onPicked(items);
    }

    public static void loadVideos(Activity activity, MediaPickCallback callback) {
        ArrayList<MediaItem> items = new ArrayList<>();
        collect(folder(Environment.DIRECTORY_MOVIES), VIDEO_ENDINGS, MediaItem.TYPE_VIDEO, items);
        collect(folder(Environment.DIRECTORY_DCIM), VIDEO_ENDINGS, MediaItem.TYPE_VIDEO, items);
        callback.onPicked(items);
    }

    private static File folder(String name) {
        return Environment.getExternalStoragePublicDirectory(name);
    }

    private static void collect(File dir, String[] endings, int type, ArrayList<MediaItem> items) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, endings, type, items);
            } else if (endsWithAny(file.getName(), endings)) {
                items.add(new MediaItem(file.getAbsolutePath(), type,
                        type == MediaItem.TYPE_VIDEO ? durationOf(file) : 0));
            }
        }
    }

    private static boolean endsWithAny(String name, String[] endings) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ending : endings) {
            if (lower.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanMedia(Context context, String path) {
        scanFile(context, path);
    }
}

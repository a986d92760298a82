/*
 * Provides static bitmap helpers: decode a file, write a JPEG named by FileNameFactory into a
 * folder, and scale to a target height or width while keeping the aspect ratio.
 */
package com.zenreria.zdzq.permission;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenreria.pickmedialib.FileNameFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {
    private ImageSaver() {
    }

    // 解码失败时返回 null
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // 写入 dir 下的新文件，返回其路径
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, FileNameFactory.createFileName());
        // The parent folder is created first because FileOutputStream fails when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A write failure becomes an unchecked exception, so the caller gets no path back.
            throw new IllegalStateException("cannot write " + file, e);
        }
        return file.getAbsolutePath();
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        // For example, a 400x200 bitmap scaled to height 100 gets width round(400*100/200) = 200.
        int width = Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

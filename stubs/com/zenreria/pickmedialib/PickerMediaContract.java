/*
 * Stand-in for the maker's media library (not served by any registry): a small working
 * replacement written from its callers in this app.
 */
package com.zenreria.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Picks min..max pictures through the system picker. */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    private Context context;
    private PickerMediaParameter parameter;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        this.parameter = input;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxCount > 1);
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    items.add(toItem(clip.getItemAt(i).getUri()));
                }
            } else if (intent.getData() != null) {
                items.add(toItem(intent.getData()));
            }
        }
        int min = parameter == null ? 1 : parameter.minCount;
        int max = parameter == null ? 1 : parameter.maxCount;
        return new PickerMediaResult(items, items.size() >= min && items.size() <= max);
    }

    private MediaItem toItem(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new MediaItem(uri.getPath(), MediaItem.TYPE_IMAGE, 0);
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new MediaItem(cursor.getString(0), MediaItem.TYPE_IMAGE, 0);
            }
        } catch (RuntimeException ignored) {
            // no file path for this uri: copied below
        }
        File copy = new File(context.getCacheDir(), FileNameFactory.createFileName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            FileCopier.copy(in, out);
        } catch (IOException | RuntimeException e) {
            copy.delete();
        }
        return new MediaItem(copy.getAbsolutePath(), MediaItem.TYPE_IMAGE, 0);
    }
}

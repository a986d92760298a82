package com.zenreria.zdzq.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The share step of the save screen: opens the system share sheet for a saved picture.
 */
public final class MediaNotifier {
    private MediaNotifier() {
    }

    public static void share(Context context, String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app needs this grant to read the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享");
        // NEW_TASK lets a non-Activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

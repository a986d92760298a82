/*
 * Keeps the running Application in a static field that other code reads through getContext(). It
 * also posts toasts from any thread, finds or creates the app's storage folders, and stores the
 * chosen background resource id in the "app" preferences.
 */
package com.zenreria.zdzq;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pvkrnf.yopmr.yzzri.R;

import java.io.File;

public class App extends Application {
    private static final String PREFS = "app";
    private static final String KEY_BACKGROUND = "background";
    /**
     * Set only in onCreate, so getContext() returns null before the Application is created.
     */
    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // 任意线程都可调用
    public void showMessage(final String message) {
        // Posting to the main looper means the toast is always built on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getSavePath() {
        return dir(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
    }

    public String getCacheDirectory() {
        return dir(getCacheDir(), "picture");
    }

    public String getPictureDir() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
    }

    /**
     * Creates the folder and any missing parents. The result of mkdirs() is not checked, so the
     * path comes back whether the folder was made, already existed, or could not be made.
     */
    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void setBackgroundImage(int res) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_BACKGROUND, res).apply();
    }

    public int getBackgroundRes() {
        // Returns R.mipmap.home_bg1 until setBackgroundImage has stored a value.
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_BACKGROUND, R.mipmap.home_bg1);
    }
}

package com.zenreria.zdzq.permission;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Asks for permissions: granted ones go straight to onGranted; otherwise a dialog gives the
 * reason, then the system request follows, and onGranted runs once the screen comes back with
 * all of them granted.
 */
public final class PermissionHelper {
    /**
     * Only one request can be pending. Tapping 去授权 again replaces the earlier one.
     */
    private static Activity pendingActivity;
    private static PermissionCallback pendingCallback;
    private static String[] pendingPermissions;

    private PermissionHelper() {
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(final Activity activity, String reason,
                                         final PermissionCallback callback, final String... permissions) {
        // When everything is already granted, the callback runs synchronously on the caller's
        // thread, and no dialog is shown.
        if (allGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        // The dialog is posted to the UI thread, so this can be called from any thread.
        activity.runOnUiThread(() -> new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去授权", (dialog, index) -> {
                    dialog.dismiss();
                    // The pending state is stored before the system requests, so the onResume
                    // after returning finds it.
                    pendingActivity = activity;
                    pendingCallback = callback;
                    pendingPermissions = permissions;
                    for (String permission : permissions) {
                        d.c.a.j.l(activity, permission);
                    }
                })
                .show());
    }

    /** Called when a screen comes back: finishes a request that it had started. */
    public static void onResume(Activity activity) {
        // This also returns when nothing is pending, because a resuming activity is never null.
        if (activity != pendingActivity) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        boolean granted = allGranted(activity, pendingPermissions);
        // The state is cleared before the callback, so a request ends once whether or not it was
        // granted, and the callback may start a new one.
        pendingActivity = null;
        pendingCallback = null;
        pendingPermissions = null;
        if (granted) {
            callback.onGranted();
        }
    }

    private static boolean allGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (!d.c.a.j.d(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}

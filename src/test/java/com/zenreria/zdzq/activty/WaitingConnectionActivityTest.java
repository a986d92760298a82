/*
 * Covers the screen that waits for a transfer connection. Without all-files storage access, setup
 * alone shows a dialog, and its grant button opens the system's all-files access settings for the
 * app. With access granted, the ad-closed callback restarts the waiting. Destroying the screen
 * must leave no receiver registered for connectivity-change broadcasts.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WaitingConnectionActivityTest {

    @Test
    public void withoutStorageAccessItOffersToGrantIt() {
        TestFiles.storage();
        WaitingConnectionActivity activity = Robolectric.buildActivity(WaitingConnectionActivity.class).setup().get();
        // The dialog shows during setup, before any tap.
        assertTrue(Views.dialogShows("是否授权存储权限，用于保存传输文件"));
        Views.tapInDialog("去授权");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theNetworkWatchEndsWithTheScreen() {
        TestFiles.storage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ActivityController<WaitingConnectionActivity> controller = Robolectric.buildActivity(WaitingConnectionActivity.class).setup();
        // the ad step, once closed, checks the permission and starts waiting again
        controller.get().onAdClosed();
        // Destroy must unregister the watch that onAdClosed started. hasReceiverForIntent looks at
        // every receiver registered on the application.
        controller.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}

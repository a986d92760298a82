package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.zenreria.zdzq.TestFiles;
import com.zenreria.zdzq.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitingConnectionActivityTest {

    @Test
    public void withoutStorageAccessItOffersToGrantIt() {
        TestFiles.storage();
        WaitingConnectionActivity activity = Robolectric.buildActivity(WaitingConnectionActivity.class).setup().get();
        assertTrue(Views.dialogShows("是否授权存储权限，用于保存传输文件"));
        Views.tapInDialog("去授权");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

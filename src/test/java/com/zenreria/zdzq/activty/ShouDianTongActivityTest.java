/*
 * Checks the torch screen against a Robolectric camera manager that holds one camera, "0". The
 * kaiguan button switches that camera's torch mode on and off. Pausing the activity while the
 * torch is on turns it off and resets the public torchOn field.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.pvkrnf.yopmr.yzzri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class ShouDianTongActivityTest {

    @Test
    public void theButtonTurnsTheTorchOnAndOffAndPausingTurnsItOff() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Registered before the activity is built, so the camera exists from its first lifecycle
        // step.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ActivityController<ShouDianTongActivity> controller = Robolectric.buildActivity(ShouDianTongActivity.class).setup();
        ShouDianTongActivity activity = controller.get();

        activity.findViewById(R.id.kaiguan).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertTrue(activity.torchOn);
        activity.findViewById(R.id.kaiguan).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Turned on again only so that the pause below has a lit torch to switch off.
        activity.findViewById(R.id.kaiguan).performClick();
        controller.pause();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(activity.torchOn);
    }
}

/*
 * Robolectric tests for RulerActivity check that the unit radio buttons set RulerView's tick
 * spacing from the screen's vertical dpi. They also cover the camera switch: it shows a permission
 * explanation dialog, requests CAMERA through that dialog, shows the preview only once the
 * permission is granted and the activity resumed, and hides it again when switched off or when
 * permission stays refused.
 */
package com.zenreria.zdzq.view.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.Views;
import com.zenreria.zdzq.activty.RulerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    @Test
    public void theRadioButtonsPickTheUnitInTrueSize() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        RulerView ruler = activity.findViewById(R$id.ruler_view);
        // ydpi is pixels per inch along the screen's height, the direction the ruler's ticks are
        // measured in.
        float ydpi = activity.getResources().getDisplayMetrics().ydpi;
        ((RadioGroup) activity.findViewById(R$id.rg_ruler)).check(R$id.rb_ruler2);
        // A sixteenth of an inch per tick: at 160 dpi that is 10 px.
        assertEquals(ydpi / 16, ruler.tickSpacing(), 0.001f);
        ((RadioGroup) activity.findViewById(R$id.rg_ruler)).check(R$id.rb_ruler1);
        // One millimetre per tick: at 160 dpi, 160 / 25.4 ≈ 6.30 px.
        assertEquals(ydpi / 25.4f, ruler.tickSpacing(), 0.001f);
    }

    @Test
    public void theCameraSwitchAsksForTheCameraThenShowsThePreview() {
        ActivityController<RulerActivity> controller = Robolectric.buildActivity(RulerActivity.class).setup();
        RulerActivity activity = controller.get();
        View preview = activity.findViewById(R$id.texture_view);
        ((SwitchCompat) activity.findViewById(R$id.switch_camera)).setChecked(true);
        assertTrue(Views.dialogShows("相机权限：用于直尺功能"));
        // The preview stays hidden while only the explanation dialog is up.
        assertEquals(View.INVISIBLE, preview.getVisibility());

        Views.tapInDialog("去授权");
        // The shadow records the last permission request; its first entry must be CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system prompt, so the grant is made directly on the application's
        // shadow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // No permission result is delivered here; the preview is expected to be visible after this
        // pause and resume alone.
        controller.pause().resume();
        assertEquals(View.VISIBLE, preview.getVisibility());

        ((SwitchCompat) activity.findViewById(R$id.switch_camera)).setChecked(false);
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void aRefusedPermissionLeavesThePreviewHidden() {
        ActivityController<RulerActivity> controller = Robolectric.buildActivity(RulerActivity.class).setup();
        RulerActivity activity = controller.get();
        ((SwitchCompat) activity.findViewById(R$id.switch_camera)).setChecked(true);
        Views.tapInDialog("去授权");
        // The permission was never granted, so resuming must leave the preview hidden.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, activity.findViewById(R$id.texture_view).getVisibility());
    }
}

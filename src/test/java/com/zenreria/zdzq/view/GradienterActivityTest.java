/*
 * Robolectric tests feed shadow accelerometer and magnetic-field readings to GradienterActivity
 * and check the two angle texts and GradienterView's bubble offset. A second test supplies only
 * the accelerometer and expects a warning dialog, with no sensor listener registered for the
 * activity.
 */
package com.zenreria.zdzq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.widget.TextView;

import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.Sensors;
import com.zenreria.zdzq.Views;
import com.zenreria.zdzq.activty.GradienterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class GradienterActivityTest {

    @Test
    public void readingsShowTheTiltAndMoveTheBubble() {
        ShadowSensorManager shadow = Sensors.of(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        GradienterActivity activity = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        TextView pitch = activity.findViewById(R$id.tv_gradienter1);
        TextView roll = activity.findViewById(R$id.tv_gradienter2);
        GradienterView view = activity.findViewById(R$id.gradienterView);

        // The magnetic reading goes first, so both sensor types have reported before the
        // flat-lying check.
        Sensors.send(shadow, Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        // All gravity lies along z, meaning the device is flat: both angles read 0 and the bubble
        // stays at the centre.
        Sensors.send(shadow, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        assertEquals("0°", pitch.getText().toString());
        assertEquals("0°", roll.getText().toString());
        assertEquals(0f, view.bubbleOffset(100)[0], 0.01f);

        // lying on its right edge: rolled a quarter turn, the bubble at the plate's side
        Sensors.send(shadow, Sensor.TYPE_ACCELEROMETER, 9.81f, 0, 0.0001f);
        assertEquals("0°", pitch.getText().toString());
        assertEquals("89°", roll.getText().toString());
        // With a radius argument of 100, the bubble's x offset is about the whole radius, and y
        // stays at 0.
        assertEquals(100f, view.bubbleOffset(100)[0], 1f);
        assertEquals(0f, view.bubbleOffset(100)[1], 0.01f);
    }

    @Test
    public void withoutSensorsADialogShows() {
        // Only the accelerometer is supplied, and no magnetic-field sensor.
        ShadowSensorManager shadow = Sensors.of(Sensor.TYPE_ACCELEROMETER);
        GradienterActivity activity = Robolectric.buildActivity(GradienterActivity.class).setup().get();
        assertTrue(Views.dialogShows("未检测到相关的传感器，水平仪无法运作！"));
        // Besides the dialog, the activity must not have registered itself as a listener.
        assertFalse(shadow.hasListener(activity));
    }
}

/*
 * Checks the compass screen against readings sent through a sensor manager set up with chosen
 * sensor types. A reading becomes a heading text of whole degrees, a degree sign and a direction
 * name, and the dial image gets an animation. When only the orientation sensor is present, the
 * screen shows a dialog and registers no listener.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.widget.TextView;

import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.Sensors;
import com.zenreria.zdzq.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    /**
     * Sends one orientation reading with the degree as its first value and returns the heading
     * text it leaves on screen.
     */
    private static String heading(CompassActivity activity, ShadowSensorManager shadow, float degree) {
        Sensors.send(shadow, Sensor.TYPE_ORIENTATION, degree, 0, 0);
        return ((TextView) activity.findViewById(R$id.tv_compass)).getText().toString();
    }

    @Test
    public void aReadingTurnsTheDialAndShowsTheHeading() {
        ShadowSensorManager shadow = Sensors.of(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(shadow.hasListener(activity));
        assertEquals("90°东", heading(activity, shadow, 90));
        assertNotNull(activity.findViewById(R$id.iv_compass).getAnimation());
    }

    @Test
    public void directionBoundaries() {
        ShadowSensorManager shadow = Sensors.of(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // The degrees sit on both sides of each change of name: 30 is still 北 while 31 is 东北, and
        // 150 and 210 are both 南.
        float[] degrees = {0, 30, 31, 59, 60, 120, 121, 150, 210, 211, 240, 300, 301, 329, 330, 359};
        String[] names = {"北", "北", "东北", "东北", "东", "东", "东南", "南", "南", "西南", "西", "西", "西北", "西北", "北", "北"};
        for (int i = 0; i < degrees.length; i++) {
            // The cast drops any fraction, so a reading of 90 is expected as 90°.
            assertEquals((int) degrees[i] + "°" + names[i], heading(activity, shadow, degrees[i]));
        }
    }

    @Test
    public void withoutSensorsADialogShowsAndNothingIsRegistered() {
        ShadowSensorManager shadow = Sensors.of(Sensor.TYPE_ORIENTATION);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(Views.dialogShows("未检测到相关的传感器，指南针无法运作！"));
        assertFalse(shadow.hasListener(activity));
    }
}

package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.zenreria.zdzq.R$id;
import com.zenreria.zdzq.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    private static ShadowSensorManager sensors(int... types) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        for (int type : types) {
            shadow.addSensor(ShadowSensor.newInstance(type));
        }
        return shadow;
    }

    private static String heading(CompassActivity activity, ShadowSensorManager shadow, float degree) {
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{degree, 0, 0}).build());
        return ((TextView) activity.findViewById(R$id.tv_compass)).getText().toString();
    }

    @Test
    public void aReadingTurnsTheDialAndShowsTheHeading() {
        ShadowSensorManager shadow = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(shadow.hasListener(activity));
        assertEquals("90°东", heading(activity, shadow, 90));
        assertNotNull(activity.findViewById(R$id.iv_compass).getAnimation());
    }

    @Test
    public void directionBoundaries() {
        ShadowSensorManager shadow = sensors(Sensor.TYPE_ORIENTATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        float[] degrees = {0, 30, 31, 59, 60, 120, 121, 150, 210, 211, 240, 300, 301, 329, 330, 359};
        String[] names = {"北", "北", "东北", "东北", "东", "东", "东南", "南", "南", "西南", "西", "西", "西北", "西北", "北", "北"};
        for (int i = 0; i < degrees.length; i++) {
            assertEquals((int) degrees[i] + "°" + names[i], heading(activity, shadow, degrees[i]));
        }
    }

    @Test
    public void withoutSensorsADialogShowsAndNothingIsRegistered() {
        ShadowSensorManager shadow = sensors(Sensor.TYPE_ORIENTATION);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(Views.dialogShows("未检测到相关的传感器，指南针无法运作！"));
        assertFalse(shadow.hasListener(activity));
    }
}

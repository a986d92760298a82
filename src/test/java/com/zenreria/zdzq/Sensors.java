/*
 * Robolectric test helpers that add sensors of given types to the application's shadow
 * SensorManager and push readings to that manager's registered listeners.
 */
package com.zenreria.zdzq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The device's sensors. */
public final class Sensors {
    private Sensors() {
    }

    /** Gives the device these sensors. */
    public static ShadowSensorManager of(int... types) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        for (int type : types) {
            // The returned shadow is the one that send() expects as its first argument.
            shadow.addSensor(ShadowSensor.newInstance(type));
        }
        return shadow;
    }

    /** Sends one reading to the registered listeners. */
    public static void send(ShadowSensorManager shadow, int type, float... values) {
        // The event's sensor is a new instance of the given type rather than one added by of().
        // The values pass through in order, as in send(shadow, Sensor.TYPE_ACCELEROMETER, 0f, 0f,
        // 9.8f).
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }
}

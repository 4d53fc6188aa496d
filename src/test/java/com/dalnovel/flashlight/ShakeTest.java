/*
 * Feeds accelerometer readings to the shake screen through Robolectric's sensor manager shadow and
 * checks the light and torch. shakeOnce sends two strong readings of opposite sign back to back.
 * The tests expect each such pair to step the light to the next colour in a cycle of nine and to
 * toggle the torch. Weak readings, or strong ones spaced too far apart, must change nothing.
 */
package com.dalnovel.flashlight;

import static com.dalnovel.flashlight.Screens.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.dalnovel.torch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private ActivityController<ShakeActivity> shake;
    private View light;

    @Before
    public void open() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Added before the screen opens, so an accelerometer is there when the screen looks one
        // up.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shake = Screens.open(R.id.button_shake, ShakeActivity.class);
        light = shake.get().findViewById(R.id.my_view);
    }

    @After
    public void close() {
        shake.pause().stop().destroy();
    }

    private static void accelerate(float x, float y, float z) {
        // Sent through ShakeActivity's static manager, so the event reaches the listeners
        // registered with it.
        Sensor accelerometer = ShakeActivity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(ShakeActivity.sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    private static void shakeOnce() {
        accelerate(20, 0, 0);
        accelerate(-20, 0, 0);
    }


    @Test
    public void eachShakeShowsTheNextColourAndFlipsTheTorch() {
        assertTrue(MainActivity.flashAvailable);

        shakeOnce();
        assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());
        shakeOnce();
        assertEquals(Color.RED, ((ColorDrawable) light.getBackground()).getColor());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
        // Seven more shakes make nine in all, so the ninth colour shows; the tenth wraps round to
        // white.
        for (int i = 2; i < 9; i++)
            shakeOnce();
        assertEquals(0xFFFF7800, ((ColorDrawable) light.getBackground()).getColor());
        shakeOnce();
        assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());

        shake.get().findViewById(R.id.back).performClick();
        assertTrue(shake.get().isFinishing());
    }

    @Test
    public void weakOrDistantReadingsMakeNoShake() throws InterruptedException {
        // Strength 10 on one axis, with a zero reading between, is expected to stay below what
        // counts as a shake.
        accelerate(10, 0, 0);
        accelerate(0, 0, 0);
        accelerate(10, 0, 0);
        assertTrue(light.getBackground() instanceof GradientDrawable);

        accelerate(20, 0, 0);
        // The same strong pair as shakeOnce, but 250 ms apart, is expected to be too slow.
        Thread.sleep(250);
        accelerate(-20, 0, 0);
        assertTrue(light.getBackground() instanceof GradientDrawable);

        // A prompt pair afterwards still counts, so the earlier readings left nothing that blocks
        // a shake.
        shakeOnce();
        assertEquals(Color.WHITE, ((ColorDrawable) light.getBackground()).getColor());
    }
}

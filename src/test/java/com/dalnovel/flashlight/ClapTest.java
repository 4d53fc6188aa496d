/*
 * Drives the clap screen with fake microphone readings and checks how the light and torch respond.
 * The Microphone shadow hands out one queued amplitude and then reads zero. sound() waits until
 * the screen's timer has taken that amplitude, so each call is one clap or noise, seen once. The
 * tests expect each loud sample to toggle between a coloured light with the torch on and the glow
 * background with the torch off. Quiet samples must change nothing, and the recorder must be
 * released when the screen is destroyed.
 */
package com.dalnovel.flashlight;

import static com.dalnovel.flashlight.Screens.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.dalnovel.torch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClapTest.Microphone.class)
public class ClapTest {

    /** Robolectric leaves getMaxAmplitude unshadowed: this gives one sample of the given loudness. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Written by the test thread and read by the sampling timer's thread, hence volatile.
         */
        static volatile int nextAmplitude;

        @Implementation
        protected int getMaxAmplitude() {
            int amplitude = nextAmplitude;
            // Clearing it is the signal sound() waits for, and it makes later samples silent.
            nextAmplitude = 0;
            return amplitude;
        }
    }

    private ActivityController<ClapActivity> clap;

    /** Makes one sound and waits, bounded, for the screen's sampling timer to take it. */
    private void sound(int amplitude) throws InterruptedException {
        Microphone.nextAmplitude = amplitude;
        long deadline = System.currentTimeMillis() + 3000;
        while (Microphone.nextAmplitude != 0) {
            // Fails instead of hanging if the screen never samples within three seconds.
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Runs posted UI work so the sample's effect reaches the views before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View light() {
        return clap.get().findViewById(R.id.my_view);
    }


    @After
    public void close() {
        // Null when the test has already destroyed the screen itself.
        if (clap != null)
            clap.pause().stop().destroy();
    }

    @Test
    public void eachClapSwitchesTheLightWithANewColourAndQuietSoundsDoNothing() throws InterruptedException {
        clap = Screens.open(R.id.button_clap, ClapActivity.class);
        assertTrue(MainActivity.hasFlash);

        sound(20000);
        int first = ((ColorDrawable) light().getBackground()).getColor();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());
        sound(300);
        assertEquals(first, ((ColorDrawable) light().getBackground()).getColor());

        sound(20000);
        assertTrue(light().getBackground() instanceof GradientDrawable);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());

        sound(20000);
        // The third clap turns the light on again and must pick a colour other than the first.
        assertNotEquals(first, ((ColorDrawable) light().getBackground()).getColor());

        clap.get().findViewById(R.id.back).performClick();
        assertTrue(clap.get().isFinishing());
        clap.pause().stop().destroy();
        Microphone microphone = Shadow.extract(clap.get().recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, microphone.getState());
        // Keeps close() from destroying the screen a second time.
        clap = null;
    }

    @Test
    public void aClapIsASampleOfAtLeast75Decibels() throws InterruptedException {
        clap = Screens.open(R.id.button_clap, ClapActivity.class);
        sound(5623); // 74.99 dB
        assertTrue(light().getBackground() instanceof GradientDrawable);
        sound(5624); // 75.00 dB
        assertTrue(light().getBackground() instanceof ColorDrawable);
    }
}

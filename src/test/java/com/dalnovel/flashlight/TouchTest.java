/*
 * Robolectric test of the touch screen: a helper dispatches a touch at one fixed point, and the
 * test drives press, lift and press again. Pressing must paint a solid colour and set the torch
 * mode to on. Lifting must restore the gradient background and set the torch off. A second press
 * must show a different colour from the first.
 */
package com.dalnovel.flashlight;

import static com.dalnovel.flashlight.Screens.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovel.torch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    private static void touch(TouchActivity screen, int action) {
        // Down time and event time are both zero and no meta state is set; only the action
        // changes, so every call sends a fresh event at (160, 300).
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, 300, 0));
    }


    @Test
    public void aFingerDownLightsANewColourAndLiftingItBringsTheGlowBack() {
        ActivityController<TouchActivity> controller = Screens.open(R.id.button_touch, TouchActivity.class);
        TouchActivity screen = controller.get();
        View light = screen.findViewById(R.id.my_view);
        // The torch-mode assertions below rely on this flag being true.
        assertTrue(MainActivity.flashAvailable);

        touch(screen, MotionEvent.ACTION_DOWN);
        int first = ((ColorDrawable) light.getBackground()).getColor();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch());

        touch(screen, MotionEvent.ACTION_UP);
        assertTrue(light.getBackground() instanceof GradientDrawable);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());

        touch(screen, MotionEvent.ACTION_DOWN);
        // Only checks that two consecutive presses give different colours, not which colours they
        // are.
        assertNotEquals(first, ((ColorDrawable) light.getBackground()).getColor());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }
}

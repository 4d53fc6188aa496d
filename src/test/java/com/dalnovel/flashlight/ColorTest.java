/*
 * Tests the colour screen's picker dialog by sending touch events to its wheel view and reading
 * back what the wheel draws. A touch on the ring sets the centre circle's colour. A press and
 * release inside the centre confirms it, which closes the dialog, colours the screen and stores
 * the colour in MainActivity.selectedColor. That static outlives the activity, so a reopened
 * screen is expected to show the stored colour without a new picker. close() puts it back to -1
 * for the next test.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovel.flashlight.util.ColorPickerDialog;
import com.dalnovel.torch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {
    private ActivityController<ColorActivity> color;

    @After
    public void close() {
        color.pause().stop().destroy();
        MainActivity.selectedColor = -1;
    }

    private static View wheel(Dialog picker) {
        // The wheel is expected to be the dialog's only content view.
        return ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Touches the wheel: each point is {action, x, y}, the centre being (150, 150). */
    private static void touch(View wheel, int[]... points) {
        for (int[] point : points)
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, point[0], point[1], point[2], 0));
    }

    private static int centreColour(View wheel) {
        Canvas canvas = new Canvas();
        wheel.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Relies on the centre circle being the first circle the wheel draws.
        return drawn.getDrawnCircle(0).paint.getColor();
    }

    private int screenColour() {
        return ((ColorDrawable) color.get().findViewById(R.id.my_view).getBackground()).getColor();
    }

    @Test
    public void aHuePickedOnTheWheelAndConfirmedInTheCentreColoursTheScreenUntilBack() {
        color = Screens.open(R.id.button_color, ColorActivity.class);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());

        View wheel = wheel(picker);
        // The point is 127 px left of the centre on its horizontal line, where the test expects
        // the ring to be cyan.
        touch(wheel, new int[] {MotionEvent.ACTION_DOWN, 23, 150}, new int[] {MotionEvent.ACTION_UP, 23, 150});
        assertEquals(Color.CYAN, centreColour(wheel));
        // A release 5 px right of the press still lies inside the centre, so it confirms.
        touch(wheel, new int[] {MotionEvent.ACTION_DOWN, 150, 150}, new int[] {MotionEvent.ACTION_UP, 155, 150});
        assertFalse(picker.isShowing());
        assertEquals(Color.CYAN, screenColour());
        assertEquals(Color.CYAN, MainActivity.selectedColor);

        color.get().findViewById(R.id.my_view).performClick();
        assertTrue(picker.isShowing());
        picker.dismiss();

        color.pause().stop().destroy();
        color = Screens.open(R.id.button_color, ColorActivity.class);
        // Same instance as before, so reopening showed no new picker.
        assertSame(picker, ShadowDialog.getLatestDialog());
        assertEquals(Color.CYAN, screenColour());

        color.get().findViewById(R.id.back).performClick();
        assertTrue(color.get().isFinishing());
        // Back clears the stored colour.
        assertEquals(-1, MainActivity.selectedColor);
    }

    @Test
    public void slidingOutOfTheCentreBeforeReleaseCancels() {
        color = Screens.open(R.id.button_color, ColorActivity.class);
        Dialog picker = ShadowDialog.getLatestDialog();
        touch(wheel(picker), new int[] {MotionEvent.ACTION_DOWN, 150, 150},
                new int[] {MotionEvent.ACTION_MOVE, 150, 250}, new int[] {MotionEvent.ACTION_UP, 150, 250});
        assertTrue(picker.isShowing());
        assertEquals(-1, MainActivity.selectedColor);
        assertFalse(color.get().findViewById(R.id.my_view).getBackground() instanceof ColorDrawable);
    }
}

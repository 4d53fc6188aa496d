package com.dalnovel.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalnovel.flashlight.util.TorchController;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests of the screens share. */
final class Screens {
    private Screens() {
    }

    /** Opens a screen the way the app does: the launcher starts, then its button for that screen. */
    static <T extends Activity> ActivityController<T> open(int buttonId, Class<T> type) {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(buttonId).performClick();
        // Uses the intent the button actually started, so the screen receives exactly what the
        // launcher sends.
        return Robolectric.buildActivity(type, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** The flash mode that the app last gave the camera. */
    static String torch() {
        // This can be null while a pattern thread swaps the flash mode in.
        return TorchController.camera.getParameters().getFlashMode();
    }
}

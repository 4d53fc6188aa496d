package com.dalnovel.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens a screen the way the app does: the launcher starts, then its button for that screen. */
final class Launch {
    private Launch() {
    }

    static <T extends Activity> ActivityController<T> screen(int buttonId, Class<T> type) {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(type, shadowOf(launcher).getNextStartedActivity()).setup();
    }
}

/*
 * Clicks each of the launcher's six buttons in turn and checks that the click starts the matching
 * screen. It then opens that screen from the started intent and checks its title. Every screen
 * except the strobe one is expected to start with the glow GradientDrawable background.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dalnovel.torch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensEachScreenThroughItsButton() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.button_strobe, R.id.button_clap, R.id.button_color, R.id.button_shake,
                R.id.button_text, R.id.button_touch};
        Class<?>[] screens = {DiscoActivity.class, ClapActivity.class, ColorActivity.class, ShakeActivity.class,
                TextActivity.class, TouchActivity.class};
        String[] titles = {"Strobe", "Clap", "Color", "Shake", "Text", "Touch"};

        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            // Taken from the shadow's queue, so each loop reads only the intent its own click
            // started.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());

            ActivityController<Activity> screen =
                    Robolectric.buildActivity((Class<Activity>) screens[i], next).setup();
            assertEquals(titles[i], ((TextView) screen.get().findViewById(R.id.chic)).getText().toString());
            if (screens[i] != DiscoActivity.class)
                assertTrue(screen.get().findViewById(R.id.my_view).getBackground() instanceof GradientDrawable);
            // Ends each screen before the next one opens, since they share MainActivity's statics.
            screen.pause().stop().destroy();
        }
    }
}

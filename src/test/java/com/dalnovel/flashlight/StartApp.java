package com.dalnovel.flashlight;

import android.view.ViewGroup;
import android.widget.Button;

import com.dalnovel.torch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: runs the launcher MainActivity under Robolectric, its host, and prints what it
 * shows. Run by the README's start command only (its name is outside the test suite's pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setupActivity takes the launcher through resume, so the listed buttons are the laid-out
        // ones.
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // Every sibling of the strobe button must be a Button, or the cast below throws.
        ViewGroup screen = (ViewGroup) launcher.findViewById(R.id.button_strobe).getParent();
        System.out.println(launcher.getString(R.string.app_name) + " is running " + launcher.getLocalClassName()
                + ", its buttons:");
        for (int i = 0; i < screen.getChildCount(); i++)
            System.out.println("  [" + ((Button) screen.getChildAt(i)).getText() + "]");
    }
}

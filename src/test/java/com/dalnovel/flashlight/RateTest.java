/*
 * Checks when the launcher shows the rate prompt. It launches MainActivity repeatedly against the
 * same preferences and backdates the stored first-launch time. The tests expect no prompt until at
 * least three launches and three days have passed. Rate must open the store page and end the
 * prompts, while later lets the prompt come again on the next launch.
 */
package com.dalnovel.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dalnovel.flashlight.util.RateDialog;
import com.dalnovel.torch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    /** Starts the launcher once and gives the dialog it showed, or null. */
    private static Dialog launch() {
        // Without the reset, getLatestDialog could return a dialog from an earlier launch.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        return ShadowDialog.getLatestDialog();
    }

    private static void firstLaunchDaysAgo(double days) {
        // Days to milliseconds: 4 days gives 4 × 86,400,000 = 345,600,000.
        long ago = (long) (days * 24 * 60 * 60 * 1000);
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - ago).commit();
    }

    @Test
    public void theThirdLaunchAfterThreeDaysPromptsOnceAndRateOpensTheStorePage() {
        assertNull(launch());
        firstLaunchDaysAgo(4);
        assertNull(launch());
        Dialog prompt = launch();
        assertTrue(prompt instanceof RateDialog && prompt.isShowing());

        prompt.findViewById(R.id.rate).performClick();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalnovel.torch", store.getDataString());

        assertNull(launch());
    }

    @Test
    public void noPromptWithinThreeDaysOfTheFirstLaunchAndLaterLetsItComeAgain() {
        launch();
        launch();
        assertNull(launch());
        // 2.9 days is under the three-day limit, so even this fourth launch shows nothing.
        firstLaunchDaysAgo(2.9);
        assertNull(launch());

        firstLaunchDaysAgo(3.1);
        Dialog prompt = launch();
        assertNotNull(prompt);
        prompt.findViewById(R.id.later).performClick();
        assertFalse(prompt.isShowing());
        // After later, the sixth launch prompts again.
        assertNotNull(launch());
    }
}

/*
 * Tests the strobe screen, DiscoActivity, whose pattern runs on its own thread and switches both
 * the screen colour and the camera's flash mode. That thread runs alongside the test, so the
 * helpers poll. watch idles the main looper and gathers the distinct colours and flash modes seen.
 * settle waits for a long black step, and patternThreads counts live threads by a PatternRunnable
 * stack frame. The tests cover the play, speed and mode buttons, background taps that hide
 * controls, and back. Statics in MainActivity and DiscoActivity survive between tests, so close()
 * resets them and waits for the threads to stop.
 */
package com.dalnovel.flashlight;

import static com.dalnovel.flashlight.Screens.torch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.dalnovel.torch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StrobeTest {
    private ActivityController<DiscoActivity> strobe;

    /**
     * Keeps the controller in the field so close() can destroy it.
     */
    private DiscoActivity openStrobe() {
        strobe = Screens.open(R.id.button_strobe, DiscoActivity.class);
        return strobe.get();
    }

    /** Runs the UI thread's queue for up to three seconds, collecting what the screen and torch showed. */
    private Set<String> watch(View background, int until) {
        // White is recorded as white and any other ColorDrawable colour as black; glow backgrounds
        // add nothing.
        Set<String> seen = new HashSet<>();
        long deadline = System.currentTimeMillis() + 3000;
        // Stops once until distinct values are seen. If the expected set is smaller, it runs the
        // full three seconds, which makes a missing value meaningful.
        while (seen.size() < until && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable drawn = background.getBackground();
            if (drawn instanceof ColorDrawable)
                seen.add(((ColorDrawable) drawn).getColor() == Color.WHITE ? "white" : "black");
            String torch = torch();
            if (torch != null) // read while the pattern's thread swaps the flash mode in
                seen.add(torch);
            // Lets the pattern's thread run between polls.
            Thread.yield();
        }
        return seen;
    }

    /** Waits for the pattern's long black step to begin, so a click lands while its threads sleep. */
    private void settle(View background) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 3000;
        while (!(background.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) background.getBackground()).getColor() == Color.BLACK)) {
            // Fails the test if black has not shown within three seconds.
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A short pause and one more idle let the black step's posted UI work finish before the
        // test clicks.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** How many pattern threads run, waiting up to two seconds for their count to reach the given one. */
    private static long patternThreads(long awaited) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 2000, count;
        // Scans each live thread's stack for a frame of a class whose name ends in
        // $PatternRunnable, polling every 10 ms.
        while ((count = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().endsWith("$PatternRunnable"))).count()) != awaited
                && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        // Returns the last count taken, which may differ from awaited once the two seconds are up;
        // callers decide whether to assert it.
        return count;
    }

    @After
    public void close() throws InterruptedException {
        if (strobe != null)
            strobe.pause().stop().destroy();
        // Reset so the next test starts with no pattern playing, keepFlashOn true and no music
        // control.
        MainActivity.playing = false;
        DiscoActivity.keepFlashOn = true;
        MainActivity.controlMusicPlayer = false;
        // Gives the pattern threads time to see that playing is false and end.
        Thread.sleep(400);
    }

    @Test
    public void openingPlaysThePatternOnScreenAndTorchFromOneThread() throws InterruptedException {
        patternThreads(0); // those of earlier tests end
        DiscoActivity screen = openStrobe();
        assertTrue(MainActivity.hasFlash);
        assertTrue(MainActivity.playing);
        Set<String> seen = watch(screen.findViewById(R.id.my_view), 4);
        // All four values must appear: the screen went white and black, and the torch went on and
        // off.
        assertEquals(Set.of("white", "black", Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF), seen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView).getVisibility());
        // A single thread drives both the screen and the torch.
        assertEquals(1, patternThreads(1));
    }

    @Test
    public void playButtonStopsThePatternAndStartsItAgainWithTheMusicPlayer() throws InterruptedException {
        // Set before the screen opens; the play button is then expected to broadcast music
        // commands.
        MainActivity.controlMusicPlayer = true;
        DiscoActivity screen = openStrobe();
        View background = screen.findViewById(R.id.my_view);
        settle(background);

        screen.findViewById(R.id.fab1).performClick();
        // Runs the UI work the stop posted before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.playing);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
        assertTrue(background.getBackground() instanceof GradientDrawable);
        assertEquals("pause", lastMusicCommand());

        screen.findViewById(R.id.fab1).performClick();
        assertTrue(MainActivity.playing);
        assertEquals("togglepause", lastMusicCommand());
        // The restarted pattern must reach the torch again within watch's three seconds.
        assertTrue(watch(background, 4).contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    private static String lastMusicCommand() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Fails with an index error if nothing was broadcast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.android.music.musicservicecommand", last.getAction());
        return last.getStringExtra("command");
    }

    @Test
    public void speedButtonShowsTheSeekBarWhoseProgressSetsTheStepPeriod() {
        DiscoActivity screen = openStrobe();
        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        ModeFragment pattern = (ModeFragment) screen.getFragmentManager().findFragmentById(R.id.strobe_fragment);

        screen.findViewById(R.id.fab2).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Progress sets the step period: 99 gives 9, 50 gives 43 and 0 gives 1000, so the period
        // falls as progress rises.
        seekBar.setProgress(99);
        assertEquals(9, pattern.period);
        seekBar.setProgress(50);
        assertEquals(43, pattern.period);
        seekBar.setProgress(0);
        assertEquals(1000, pattern.period);

        // The same button hides the seek bar again.
        screen.findViewById(R.id.fab2).performClick();
        assertEquals(View.INVISIBLE, seekBar.getVisibility());
    }

    @Test
    public void modeButtonCyclesFlashOnlyScreenOnlyAndBoth() throws InterruptedException {
        DiscoActivity screen = openStrobe();
        View background = screen.findViewById(R.id.my_view);
        View modeButton = screen.findViewById(R.id.fab3);
        settle(background);

        // The three clicks step from both to flash only, then screen only, then both again, each
        // with its own button drawable.
        modeButton.performClick();
        assertEquals(R.drawable.round_button_flash, shadowOf(modeButton.getBackground()).getCreatedFromResId());
        Set<String> flashOnly = watch(background, 2);
        // In flash-only mode the torch still switches on and off while the background stays the
        // glow.
        assertEquals(Set.of(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF), flashOnly);
        assertTrue(background.getBackground() instanceof GradientDrawable);

        modeButton.performClick();
        assertEquals(R.drawable.round_button_screen, shadowOf(modeButton.getBackground()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
        // Four values are never reached here, so watch runs its full three seconds and shows the
        // torch stays off.
        assertEquals(Set.of("white", "black", Camera.Parameters.FLASH_MODE_OFF), watch(background, 4));

        modeButton.performClick();
        assertEquals(R.drawable.round_button_screenflash, shadowOf(modeButton.getBackground()).getCreatedFromResId());
        assertTrue(watch(background, 4).contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    @Test
    public void tapsOnTheBackgroundHideTheButtonsThenTheIndicatorThenShowAll() {
        DiscoActivity screen = openStrobe();
        View background = screen.findViewById(R.id.my_view);
        int[] buttons = {R.id.fab1, R.id.fab2, R.id.fab3, R.id.back};

        // Each tap moves to the next of three states: buttons hidden, then the indicator hidden
        // too, then everything shown.
        background.performClick();
        for (int id : buttons)
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView).getVisibility());

        background.performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageView).getVisibility());

        background.performClick();
        for (int id : buttons)
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void backLeavesTheScreenAndThePatternStops() throws InterruptedException {
        DiscoActivity screen = openStrobe();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());

        // Destroying ends the pattern; the field is cleared so close() doesn't destroy the screen
        // a second time.
        strobe.pause().stop().destroy();
        strobe = null;
        assertFalse(MainActivity.playing);
        // Time for the pattern thread to stop and leave the flash off.
        Thread.sleep(400);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch());
    }
}

package com.dalnovel.flashlight.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Random;

/**
 * Some utilities for events of UI
 */
public class UiUtils {

    /**
     * Generates a number between two values
     * @param min The min
     * @param max The max
     * @return The generated number
     */
    public static int randomInt(int min, int max){
        Random rand = new Random();
        // Both ends are included, for example 1 to 100 gives 100 possible values; max must be at
        // least min.
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Change the brightness of the window
     * @param brightness Brightness value
     * @param activity The activity which contains the window
     */
    public static void setScreenBrightness(float brightness, android.support.v7.app.AppCompatActivity activity){

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);

    }

    /**
     * Apply a radial gradient to the background
     * @param bkg The background
     * @param glow The light effect in the gradient
     */
    public static void applyGlowBackground(View bkg, int glow){

        // A radius of 10 or less draws a flat color instead of the gradient.
        if (glow <= 10) {
            bkg.setBackgroundColor(Color.parseColor("#412365"));
        }
        else {
            GradientDrawable magicGlow = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.parseColor("#77007b"), Color.BLACK});

            magicGlow.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            magicGlow.setGradientRadius(glow);
            magicGlow.setGradientCenter(0.5f,0.5f);

            // Uses the older setter, which still works on all API levels.
            bkg.setBackgroundDrawable(magicGlow);
        }
    }

    /**
     * Change the visibility of the views to show
     * @param playButton The action button
     * @param seekToggleButton The action button
     * @param modeButton The action button
     * @param strobeIndicator The semaphore indicator
     * @param backButton The action button
     */
    public static void showAllButtons(ImageButton playButton, ImageButton seekToggleButton, ImageButton modeButton, ImageView strobeIndicator, ImageButton backButton){
        // Null-safe, unlike hideAllControls, which needs every view bound.
        if (playButton != null)
            playButton.setVisibility(View.VISIBLE);
        if (seekToggleButton != null)
            seekToggleButton.setVisibility(View.VISIBLE);
        if (modeButton != null)
            modeButton.setVisibility(View.VISIBLE);
        if (backButton != null)
            backButton.setVisibility(View.VISIBLE);
        if (strobeIndicator != null)
            strobeIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Change the visibility of the controls in the screen
     * @param playButton The action button
     * @param seekToggleButton The action button
     * @param modeButton The action button
     * @param backButton The action button
     * @param intensitySeekBar The seek bar object
     */
    public static void hideAllControls(ImageButton playButton, ImageButton seekToggleButton, ImageButton modeButton, SeekBar intensitySeekBar, ImageButton backButton){
        playButton.setVisibility(View.INVISIBLE);
        seekToggleButton.setVisibility(View.INVISIBLE);
        modeButton.setVisibility(View.INVISIBLE);
        intensitySeekBar.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Change the visibility of a given control
     * @param indicator The control to hide
     */
    public static void hideView(ImageView indicator){
        indicator.setVisibility(View.INVISIBLE);
    }
}

package com.dalnovel.flashlight;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalnovel.flashlight.util.AppRater;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher with one button for each light mode; it also holds the state every screen shares.
 */
public class MainActivity extends AppCompatActivity {

    /** True while a pattern plays; clearing it ends every pattern thread. */
    public static boolean playing = false;
    /** The pattern index of the mode shown last. */
    public static int currentMode = 0;
    /** Steps since the last torch-on beat of a pattern. */
    public static int beatCounter = 0;
    /** Whether the clap or strobe screen found a flash it could open. */
    public static boolean hasFlash = false;
    /** Whether the shake or touch screen found a flash. */
    public static boolean flashAvailable = false;
    /** Radius of the glow background, set from the screen size. */
    public static int glowRadius = 0;
    public static InterstitialAd interstitialAd;
    /**
     * When true, the strobe's play button also sends pause and togglepause commands to the music
     * player.
     */
    public static boolean controlMusicPlayer = false;
    public static AudioManager audioManager;
    public static boolean useSoundPool = false;
    public static SoundPool soundPool;
    /** The colour screen's stored colour, -1 for none. */
    public static int selectedColor = -1;
    public static String displayText = "Hello";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Half the screen width in pixels; for example, 1080 pixels wide gives a radius of 540.
        glowRadius = getResources().getDisplayMetrics().widthPixels / 2;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Built with this activity as its context and kept static so any screen can reach the same
        // ad.
        interstitialAd = new InterstitialAd(this);

        openOnClick(R.id.button_strobe, DiscoActivity.class);
        openOnClick(R.id.button_clap, ClapActivity.class);
        openOnClick(R.id.button_color, ColorActivity.class);
        openOnClick(R.id.button_shake, ShakeActivity.class);
        openOnClick(R.id.button_text, TextActivity.class);
        openOnClick(R.id.button_touch, TouchActivity.class);

        // Runs on every onCreate, so each time this activity is recreated it passes here again.
        AppRater rater = new AppRater(this);
        rater.countLaunch(this);
        if (rater.shouldShowRate())
            rater.showDialog();
    }

    /**
     * The screen class is captured as final so the anonymous listener can start it on each click.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}

/*
 * Runs a looping light pattern on the screen background and the camera torch, with controls to
 * start, pause, change speed and choose the output. A worker thread built from PatternRunnable
 * walks the colors, weights and beatFlags arrays together. For each step it posts a color to the
 * UI thread through animateBackground, switches the torch through DiscoActivity.flash, and sleeps
 * for period times the step's weight. The loop lives only while MainActivity.playing is true and
 * MainActivity.currentMode equals patternIndex, so these shared static flags are what stop it;
 * setFlashing, stopFlashing and the play button set them. onActivityCreated binds all controls and
 * starts the pattern, and onResume restarts it when DiscoActivity.keepFlashOn is set.
 */
package com.dalnovel.flashlight;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

/**
 * Plays a color pattern on the screen and on the flash light
 */
public class ModeFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares the one view last found by bindViews, and
     * the worker's color changes land on it.
     */
    protected static View backgroundView;
    /**
     * When false, colors are set at once and each step sleeps its whole length in one call instead
     * of being split around a fade.
     */
    protected static boolean animateColor = true;
    /**
     * Color for each step as an ARGB int; it starts empty, and while it stays empty the worker
     * loop exits on its first pass.
     */
    protected int[] colors;
    /**
     * Multiplier of period for each step, read with the same index as colors, so it needs at least
     * as many entries.
     */
    protected double[] weights;
    /**
     * Torch state for each step, read with the same index as colors: 1 turns the torch on and any
     * other value turns it off.
     */
    protected int[] beatFlags;
    /**
     * The step period in milliseconds, as set from computeDelay, so a larger value means a slower
     * pattern.
     */
    protected int period;

    String label;

    Boolean enabled = false;
    /**
     * The current runnable; each start replaces it, and the old one is only flagged to stop.
     */
    PatternRunnable runner = null;
    /**
     * Non-null while a started pattern has not been stopped; setFlashing(false) does nothing when
     * it is null.
     */
    Thread worker = null;
    boolean running = false;
    /**
     * Tap state of the background: 1 shows every control, 2 hides the buttons and seek bar, 3 also
     * hides the strobe indicator.
     */
    int modeIndex = 1;
    /**
     * The worker keeps running only while MainActivity.currentMode equals this value.
     */
    int patternIndex = 1;
    /**
     * Output choice: 0 flash only, 1 screen only, 2 both; the worker skips the color change for 0
     * and the torch for 1.
     */
    int flashMode = 2;
    boolean seekBarVisible = false;
    AnimationDrawable flashAnimation = null;
    Animation fadeAnimation = null;
    /**
     * -1 means no color shown yet, so the first step sets the color directly instead of fading
     * from nothing.
     */
    int lastColor = -1;

    // UI references
    ImageButton playButton;
    ImageButton seekToggleButton;
    ImageButton modeButton;
    ImageButton backButton;
    ImageView strobeIndicator;
    SeekBar intensitySeekBar;

    public ModeFragment() {
        Log.d("orden", "Constructor");
        colors = new int[0];
    }

    /**
     * Worker body; each start makes a new instance whose step index begins at 0, and the UI thread
     * sets stopRequested to end it.
     */
    private class PatternRunnable implements Runnable {
    	
    	boolean stopRequested = false;
    	int index = 0;
    	
        @Override
        public void run() {
            // Any exception inside ends the run quietly; for example, weights or beatFlags shorter
            // than colors throws at the first missing index, and the final turnOffTorch is then
            // skipped.
            try {
                // Three ways out: this runner was replaced or stopped, playback was turned off
                // globally, or another mode became current.
                while (!stopRequested && MainActivity.playing && (MainActivity.currentMode == patternIndex)) {

                    if (colors.length > 0) {
                        // Wraps to the first step so the pattern repeats; it also keeps the index
                        // in range if colors has been replaced by a shorter array.
                        if (index >= colors.length) {
                            index = 0;
                        }

                        // Step length in ms, for example period 500 times weight 0.5 gives 250
                        // ms.
                        int stepTime = (int)(period * weights[index]);

                        if (flashMode != 0) {
                            // The fade takes the first third of the step, for example 100 ms of a
                            // 300 ms step, so it ends as the torch switches.
                            fadeToColor(colors[index],(int)(stepTime / 3.0));
                        }
                        // When the color fades, one third of the step goes to the fade before the
                        // torch changes, and the remaining two thirds come after it, so the whole
                        // step still totals stepTime.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (lastColor != -1) && (animateColor == true)){
                            sleepMillis((int)(stepTime / 3.0));
                        }

                        // The torch is touched only on a device with a flash and when the output
                        // is not screen only.
                        if (MainActivity.hasFlash && flashMode != 1){
                            if (beatFlags[index] == 1){
                                // beatCounter counts steps since the last on-beat step: with flags
                                // 1, 0, 0 it reads 1, 2, 3 after each step.
                                MainActivity.beatCounter = 0;
                                DiscoActivity.flash.turnOnTorch();
                            }
                            else
                                DiscoActivity.flash.turnOffTorch();

                            MainActivity.beatCounter++;
                        }

                      if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (lastColor != -1) && (animateColor == true)){
                            // Same test as before the torch switch, so the two sleeps add up to
                            // stepTime, for example 100 plus 200 ms for a 300 ms step.
                            sleepMillis((int)(stepTime * 2.0 / 3.0));
                        }
                        else sleepMillis(stepTime);

                        index += 1;
                    }
                    else {
                        // No colors means nothing to play, so the worker ends rather than spinning
                        // with no sleep.
                        break;
                    }
                }

                // Reached on every normal exit, so a pattern that stops on an on-beat step does
                // not leave the torch lit.
                DiscoActivity.flash.turnOffTorch();
            } catch (Throwable e) {
                // Any failure ends the pattern
            }
        }
        
    
    }
    /**
     * Shows the flash light in the selected mode
     * @param flashing True to show, false otherwise.
     */
    private void setFlashing(boolean flashing) {
    	
    	// Each call with true tells the thread already running to stop at its next loop check,
    	// then starts a new one.
    	if (flashing) {
            // Keeps the display awake while the pattern plays.
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		// The old worker is not waited for; it sees the flag at its next loop check, after its
    		// current sleep.
    		if (runner != null)
    			runner.stopRequested = true;
    		runner = new PatternRunnable();
    		// Set before the thread starts so the new loop's first check passes, even right after
    		// a pause set it false.
    		MainActivity.playing = true;
            worker = new Thread(runner);
            worker.start();
    	}
    	else if(!flashing) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		
    		// Only a started worker needs stopping, so a second stop call does nothing.
    		if (worker != null) {
    			runner.stopRequested = true;
                // Clears the shared flag, which also ends the loop of any other worker still
                // running.
                MainActivity.playing = false;
    			
    			if (MainActivity.hasFlash) {
    				// Turns the torch off now instead of waiting up to one step for the loop to
    				// reach its own turnOffTorch.
    				DiscoActivity.flash.turnOffTorch();
    			}
    			
    			worker = null;
    		}
    	}
    }

    /**
     * Executed upon entering a mode.
     */
    public void onReset(){

    }

    /**
     * Stops the pattern loop
     */
    public void stopFlashing(){
        // Only clears the shared flag: the worker ends at its next check and turns the torch off
        // there, while the keep-screen-on flag and the worker field stay set.
        MainActivity.playing = false;
    }

    /**
     * Set up events to the screen
     */
    public void bindViews(){
        backgroundView = getView().findViewById(R.id.my_view);
        // Shows the glow background until the first pattern color replaces it.
        UiUtils.applyGlowBackground(backgroundView, MainActivity.glowRadius);

        // Each tap hides the seek bar and moves one state: 1 to 2 and 2 to 3 only while playing,
        // and 3 back to 1 at any time, so a tap in state 1 or 2 while paused only hides the seek
        // bar.
        final View.OnClickListener backgroundTapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore UI
                intensitySeekBar.setVisibility(View.INVISIBLE);
                seekBarVisible = false;

                // Detect the current mode
                if (modeIndex == 1 && MainActivity.playing) {
                    // Hide controls to observe the light effect
                    modeIndex = 2;
                    UiUtils.hideAllControls(playButton, seekToggleButton, modeButton, intensitySeekBar, backButton);
                }
                else if ((modeIndex == 2) && MainActivity.playing){
                    modeIndex = 3;
                    UiUtils.hideView(strobeIndicator);
                }
                else if (modeIndex == 3){
                    // Show all UI controls
                    modeIndex = 1;
                    UiUtils.showAllButtons(playButton, seekToggleButton, modeButton, strobeIndicator, backButton);
                }

            }
        };

        // Bind click event
        backgroundView.setOnClickListener(backgroundTapListener);
    }
    /**
     * Get the delay from a given speed
     * @param speed The speed
     * @return The delay
     */
    public int computeDelay(double speed) {
        // Maps a speed of 0 or more to a period in milliseconds: speed 0 gives 1000, 1 gives 500
        // and 9 gives 100.
        return (int)(1000.0 / (speed + 1.0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("orden", "onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mode, container, false);
    }

    /**
     * Change the background color
     * @param color The color to which the background will change
     * @param duration The duration of the animation
     */
    public void fadeToColor(int color, int duration) {    	
    	// Called from the worker thread; animateBackground posts the actual change to the UI
    	// thread.
    	animateBackground(color, duration);
    }

    /**
     * Wait for N milliseconds
     * @param time The time.
     */
    public void sleepMillis(int time) {

        // An interrupt ends the wait early and is only logged, so the step is cut short but the
        // loop goes on.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the step period of the pattern.
     * @param v The period in milliseconds
     */
    public void setPeriod(int v) {

        // The worker reads period at the start of every step, so a new value takes effect from the
        // next step.
        this.period = v;

    }

    private void animateBackground(final int color, final int duration) {
    	
    	// Views may only be changed on the UI thread, while this is called from the worker thread.
    	getActivity().runOnUiThread(new Runnable() {
				            	@Override
				            	public void run() {

                                // Fades only when ObjectAnimator exists (API 11 and later), a
                                // previous color is known to start from, and fading is switched
                                // on; this matches the test the worker uses to split its sleep.
                                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (lastColor != -1) && (animateColor == true)) {
                                    // Animates through setBackgroundColor, with ArgbEvaluator
                                    // blending each channel from lastColor to the new color.
                                    ObjectAnimator colorFade = ObjectAnimator.ofObject(backgroundView, "backgroundColor"
                                            , new ArgbEvaluator(), lastColor, color);
                                    colorFade.setDuration(duration);
                                    colorFade.start();
                                }
                                else {
                                    backgroundView.setBackgroundColor(color);
                                }
				                // Recorded on the UI thread after the change, so the next step
				                // fades from this color.
				                lastColor = color;
				            }
				        });		    	
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("orden","onCreate");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        /**
         * Event initialization
         */
        super.onActivityCreated(savedInstanceState);
        Log.d("orden","onActivityCreated");

        AdView adView = (AdView)getView().findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // The resource holds a percentage: with 30, only draws of 1 to 30 out of 1 to 100 show the
        // ad, and then only if one is loaded.
        if (UiUtils.randomInt(1,100) <=  Integer.valueOf(getResources().getString(R.string.probability_interstitial_modes)) && MainActivity.interstitialAd.isLoaded() ) {
            MainActivity.interstitialAd.show();
        }

        // Speed slider control
        intensitySeekBar = (SeekBar)getView().findViewById(R.id.seekBar);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private double lastProgressValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int v = progress + 1;
                // Speed grows steeply along the bar: progress 0 gives v 1 and speed 0 (period 1000
                // ms); progress 9 gives 100/200 times 1, speed 0.5 (period 666 ms); progress 99
                // gives 10000/200 times 2, speed 100 (period 9 ms).
                this.lastProgressValue = v * v / 200.0 * Math.log10(v);
                // Applied on every change so the pattern speed follows the slider while it is
                // dragged.
                setPeriod(computeDelay(lastProgressValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Applies the last value again on release; if the bar never moved this is 0.0, a
                // period of 1000 ms.
                setPeriod(computeDelay(lastProgressValue));
            }
        });

        // Play button control
        playButton = (ImageButton)getView().findViewById(R.id.fab1);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // The global flag decides the action, so the button toggles between starting and
            // pausing.
            if (!MainActivity.playing){

                    // Resume the music player if it is not playing
                    if (MainActivity.controlMusicPlayer && !MainActivity.audioManager.isMusicActive()) {
                        // Send signal to an any player
                        Intent i = new Intent("com.android.music.musicservicecommand");
                        // The toggle command is sent only when no music is active, so a player
                        // that is already playing is not paused by it.
                        i.putExtra("command", "togglepause");
                        getActivity().sendBroadcast(i);
                    }
                    else if (MainActivity.useSoundPool){
                        MainActivity.soundPool.autoResume();
                    }
                    // Lets onResume restart the pattern.
                    DiscoActivity.keepFlashOn = true;

                    setFlashing(true);

                    if (fadeAnimation != null)
                        fadeAnimation.start();
                    if (flashAnimation != null)
                        flashAnimation.start();

            }
            else {

                    // Pauses the outside player and the sound pool along with the pattern.
                    if (MainActivity.controlMusicPlayer) {
                        Intent i = new Intent("com.android.music.musicservicecommand");
                        i.putExtra("command", "pause");
                        getActivity().sendBroadcast(i);
                    }

                    if (MainActivity.useSoundPool)
                        MainActivity.soundPool.autoPause();

                    // Tells onResume not to restart the pattern.
                    DiscoActivity.keepFlashOn = false;

                    if (fadeAnimation != null)
                        fadeAnimation.cancel();
                    if (flashAnimation != null)
                        flashAnimation.stop();


                    setFlashing(false);
                    // Replaces the last pattern color, which would otherwise stay on screen while
                    // paused.
                    UiUtils.applyGlowBackground(backgroundView, MainActivity.glowRadius);
                }

            }
        });

        // Intensity button control
        seekToggleButton = (ImageButton)getView().findViewById(R.id.fab2);
        seekToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (seekBarVisible == false) {
                    intensitySeekBar.setVisibility(View.VISIBLE);
                    seekBarVisible = true;
                }
                else {
                    intensitySeekBar.setVisibility(View.INVISIBLE);
                    seekBarVisible = false;
                }

            }
        });

        // Operation Mode button control
        modeButton = (ImageButton)getView().findViewById(R.id.fab3);
        modeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switch operation mode, 0 = flash only, 1 = screen only, 2 = screen and flash
                if (flashMode == 2){
                    modeButton.setBackgroundResource(R.drawable.round_button_flash);
                    // Entering flash only, the screen goes back to the glow background, since the
                    // worker stops changing it.
                    UiUtils.applyGlowBackground(backgroundView, MainActivity.glowRadius);
                    flashMode = 0;
                }
                else if (flashMode == 0) {
                    modeButton.setBackgroundResource(R.drawable.round_button_screen);
                    flashMode = 1;
                    // Entering screen only, the torch is switched off now because the worker no
                    // longer touches it in this mode.
                    DiscoActivity.flash.turnOffTorch();
                }
                else if (flashMode == 1) {
                    modeButton.setBackgroundResource(R.drawable.round_button_screenflash);
                    flashMode = 2;
                }
            }
        });

        // Exit from mode
        backButton = (ImageButton)getView().findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same percentage draw as on entry, using the back-button probability, before the
                // activity closes.
                if (UiUtils.randomInt(1,100) <=  Integer.valueOf(getResources().getString(R.string.probability_interstitial_back)) && MainActivity.interstitialAd.isLoaded() ) {
                    MainActivity.interstitialAd.show();
                }

                getActivity().finish();
            }
        });

        // Views are bound before the pattern starts so backgroundView is set before the worker
        // posts its first color; onReset runs after the start.
        bindViews();
        setFlashing(true);
        onReset();
    }

    @Override
    public void onResume(){

        // Restart the pattern if it was playing
        if (DiscoActivity.keepFlashOn) {
            // Starts another thread, which stops any thread from onActivityCreated.
            setFlashing(true);

            if (fadeAnimation != null)
                fadeAnimation.start();
            if (flashAnimation != null)
                flashAnimation.start();
        }
        else{
            if (fadeAnimation != null)
                fadeAnimation.cancel();
            if (flashAnimation != null)
                flashAnimation.stop();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Clears the shared flag so the worker ends at its next check and turns the torch off.
        stopFlashing();
        super.onDestroy();
    }
}

/*
 * Turns the screen into a color light whose background and camera torch change on each shake
 * reported by a ShakeDetector listening to the accelerometer. onCreate builds the screen, lays a
 * banner ad over it, may show the shared interstitial, applies the glow background and registers
 * the detector. onResume then creates the TorchController and records in
 * MainActivity.flashAvailable whether the flash can be used. Each shake paints the next palette
 * color and, when flash is available, flips the torch, with flashOn and colorIndex carrying that
 * state between shakes. Leaving through back or the back button releases the camera and detaches
 * the shake listener.
 */
package com.dalnovel.flashlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovel.flashlight.util.ShakeDetector;
import com.dalnovel.flashlight.util.TorchController;
import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Also a SurfaceHolder.Callback, so surface lifecycle events can be forwarded to the
 * TorchController built around the PREVIEW SurfaceView.
 */
public class ShakeActivity extends AppCompatActivity implements SurfaceHolder.Callback{
    /**
     * Static fields, reassigned by each startShakeDetection call; onBackPressed checks
     * shakeDetector for null before clearing its listener.
     */
    public static SensorManager sensorManager;
    public static ShakeDetector shakeDetector;
    public static AdView adView;//Banner Ad variable
    /**
     * Created anew in each onResume; onShake, onBackPressed and the surface callbacks all
     * dereference it, so they depend on onResume having run.
     */
    TorchController flashController;
    View view;

    int colorWhite = 0xFFFFFFFF;
    int colorRed = Color.RED;
    int colorPink = 0xFFFF00D8;
    int colorPurple = 0xFFC000FF;
    int colorViolet = 0xFF2A00FF;
    int colorSkyBlue = 0xFF00E4FF;
    int colorGreen = 0xFF00FF1E;
    int colorYellow = 0xFFD2FF00;
    int colorOrange = 0xFFFF7800;

    /**
     * Nine colors cycled in order by onShake; the array length bounds colorIndex through the
     * modulo.
     */
    int[] colorPalette = {colorWhite, colorRed, colorPink, colorPurple,
            colorViolet, colorSkyBlue, colorGreen, colorYellow, colorOrange} ;

    int previousColorIndex = -1;
    int currentColorIndex = -1;
    int defaultGravity = 85;
    boolean strobeEnabled = false;

    /**
     * Lets the no-flash toast appear once per stretch of resumes without flash; onResume sets it
     * back to true whenever flash is available again.
     */
    boolean showFlashWarning = true;
    boolean sensorEnabled = true;

    /** admob */
    String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID", interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public void startShakeDetection() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // ShakeDetector initialization
        shakeDetector = new ShakeDetector();
        // The detector receives samples from the default accelerometer at the SENSOR_DELAY_UI
        // rate.
        sensorManager.registerListener(shakeDetector,  sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        shakeDetector.setListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake(){
                // Wrapping before use keeps the index in range: after nine shakes colorIndex is 9,
                // 9 % 9 = 0, so the tenth shake shows white again.
                colorIndex = colorIndex % colorPalette.length;
                view.setBackgroundColor(colorPalette[colorIndex]);
                // The torch toggles on each shake, tracked by flashOn, only when flash is reported
                // available; otherwise just the color changes.
                if(MainActivity.flashAvailable && !flashOn){
                    flashOn = true;
                    flashController.turnOnTorch();
                } else if(MainActivity.flashAvailable && flashOn){
                    flashOn = false;
                    flashController.turnOffTorch();
                }
                // Advanced after painting so the next shake moves on to the following palette
                // entry.
                colorIndex += 1;
            }
        });
    }
    /** admob */
    public void createAdView(){
        // createAdView must run before loadBannerAd, which loads into this static adView.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
    }

    public void loadBannerAd(){
        Log.i("meeeInfo", "Start Request Banner Ads");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed(){
        Log.i("ShakeActivity", "onBackPressed");
        // Frees the camera held by the TorchController when flash was usable, then clears the
        // shake listener so later shakes stop reaching this activity's view and controller.
        if(MainActivity.flashAvailable)
            flashController.releaseCamera();
        if(shakeDetector != null)
            shakeDetector.setListener(null);
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only warns; setup continues and detection is still started without an accelerometer.
        if(!this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            Toast.makeText(this, "No Accelerometer Found", Toast.LENGTH_SHORT).show();
        }
        /** typeface */
        setContentView(R.layout.activity_shake);
        TextView chic = (TextView) findViewById(R.id.chic);
        Typeface face=Typeface.createFromAsset(getAssets(), "Chic.otf");
        chic.setTypeface(face);
        /** full brightness */
        UiUtils.setScreenBrightness(1.0f, this);

        /** keep the screen on*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /** admob */
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        createAdView();
        loadBannerAd();

        // addContentView lays this full-screen vertical layout over the inflated content, and its
        // bottom center gravity places the banner at the lower edge.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addContentView(layout, matchParentParams);
        ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, wrapContentParams);
        /** run interstitial ad according to its probability */
        if(UiUtils.randomInt(1, 100) <= Integer.valueOf(getResources().getString(R.string.probability_interstitial_modes))){
            // The probability string must hold a decimal integer or Integer.valueOf throws; with
            // "30", draws of 1 to 30 pass, and the shared interstitial shows only if it has
            // already loaded.
            if(MainActivity.interstitialAd.isLoaded()){
                MainActivity.interstitialAd.show();
            }
        }
        /** onClick back button */
        ImageButton back =(ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UiUtils.randomInt(1, 100) <= Integer.valueOf(getResources().getString(R.string.probability_interstitial_back))){
                    if(MainActivity.interstitialAd.isLoaded()){
                        MainActivity.interstitialAd.show();
                    }
                }
                // Routes the button through onBackPressed so it gets the same camera release and
                // listener cleanup as the system back key.
                onBackPressed();
            }
        });
        /** glow background effect */
        view = findViewById(R.id.my_view);

        UiUtils.applyGlowBackground(view, MainActivity.glowRadius);

        // Detection starts last, after view is assigned, because onShake paints view.
        startShakeDetection();
    }

    @Override
    protected void onDestroy(){
        Log.i("ShakeActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        Log.i("ShakeActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume(){
        Log.i("ShakeActivity", "onResume");
        flashController = new TorchController((SurfaceView) findViewById(R.id.PREVIEW), this);
        // The result is shared through MainActivity; onShake and onBackPressed read it to decide
        // whether to touch the torch.
        MainActivity.flashAvailable = flashController.hasFlash(this);
        if(MainActivity.flashAvailable) showFlashWarning = true;
        // Example: two resumes without flash give one toast; once a resume finds flash, the flag
        // returns to true and a later loss warns again.
        if(!MainActivity.flashAvailable && showFlashWarning){Toast.makeText(this, "Flash no disponible or is being used by Another App", Toast.LENGTH_SHORT).show();
            showFlashWarning = false;
        }
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The three surface callbacks only forward to the current TorchController.
        flashController.onSurfaceChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        flashController.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        flashController.onSurfaceDestroyed();
    }

    /**
     * Torch state as toggled by onShake; it starts off, so the first shake with flash available
     * turns the torch on.
     */
    boolean flashOn = false;
    // Cycle through color palette indices
    int colorIndex = 0;
}

/*
 * Lights the screen and the camera torch only while a finger is down. Each touch-down paints a
 * random palette color different from the previous one and switches the torch on when
 * MainActivity.flashAvailable is set; lifting the finger restores the glow background and switches
 * the torch off. onResume creates the TorchController and rechecks flash, onPause releases the
 * camera, and onCreate lays a banner ad over the screen and may show the shared interstitial.
 */
package com.dalnovel.flashlight;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovel.flashlight.util.TorchController;
import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Surface events are forwarded to the TorchController built around the PREVIEW SurfaceView.
 */
public class TouchActivity extends AppCompatActivity implements SurfaceHolder.Callback{
    public static AdView adView;//Banner Ad variable
    View view;
    /**
     * Created in each onResume and released in onPause, so touches and surface callbacks rely on
     * onResume having run.
     */
    TorchController flashController;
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
     * Nine colors picked at random by onTouchEvent; at least two are needed for the no-repeat loop
     * to end.
     */
    int[] colorPalette = {colorWhite, colorRed, colorPink, colorPurple,
            colorViolet, colorSkyBlue, colorGreen, colorYellow, colorOrange} ;

    /**
     * Both start at -1 so the first touch-down enters the loop and draws a real index.
     */
    int previousColorIndex = -1,colorIndex = -1;
    boolean showFlashWarning = true;

    /** admob */
    String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID", interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /** admob */
    public void createAdView(){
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** typeface */
        setContentView(R.layout.activity_touch);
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

        // addContentView lays this full-screen layout over the inflated content; bottom center
        // gravity places the banner at the lower edge.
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
            // Requires the probability resource to parse as an integer; the interstitial shows
            // only when the draw is at or under it and the ad is already loaded.
            if(MainActivity.interstitialAd.isLoaded()){
                MainActivity.interstitialAd.show();
            }
        }
        ImageButton back =(ImageButton) findViewById(R.id.back);
        /** onClick back button */
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UiUtils.randomInt(1, 100) <= Integer.valueOf(getResources().getString(R.string.probability_interstitial_back))){
                    if(MainActivity.interstitialAd.isLoaded()){
                        MainActivity.interstitialAd.show();
                    }
                }
                // finish closes the activity directly; onPause still runs on the way out and
                // releases the camera.
                finish();
            }
        });
        /** glow background effect */
        view = findViewById(R.id.my_view);

        UiUtils.applyGlowBackground(view, MainActivity.glowRadius);
    }

    @Override
    protected void onPause(){
        Log.i("TouchActivity", "onPause");
        // Frees the camera whenever the activity leaves the foreground; onResume builds a new
        // controller on return.
        if(MainActivity.flashAvailable) flashController.releaseCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i("TouchActivity", "onResume");
        flashController = new TorchController((SurfaceView) findViewById(R.id.PREVIEW), this);
        MainActivity.flashAvailable = flashController.hasFlash(this);
        // The warning is shown once per run of resumes without flash and re-armed when flash is
        // available again.
        if(MainActivity.flashAvailable) showFlashWarning = true;
        if(!MainActivity.flashAvailable && showFlashWarning){Toast.makeText(this, "Flash no disponible or is being used by Another App", Toast.LENGTH_SHORT).show();
            showFlashWarning = false;
        }
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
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
     * Returning true for every event keeps the gesture's later events, including the up, coming to
     * this activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event type
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // Redraws until the index differs from the last one: previous 3, draw 3, draw
                // again, draw 6, use 6.
                while (colorIndex == previousColorIndex)
                    colorIndex = UiUtils.randomInt(0, colorPalette.length-1);
                view.setBackgroundColor(colorPalette[colorIndex]);
                previousColorIndex = colorIndex;
                if(MainActivity.flashAvailable){
                    flashController.turnOnTorch();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Release restores the glow background in place of the flat color.
                UiUtils.applyGlowBackground(view, MainActivity.glowRadius);
                if(MainActivity.flashAvailable){
                    flashController.turnOffTorch();
                }
                break;
        }
        return true;
    }
}

/*
 * Shows a user-edited message in five TextViews on a full-brightness glowing screen, four of them
 * blurred and blinking. The message lives in the static MainActivity.displayText: onResume copies
 * it into all five views, the input dialog opened by tapping the background writes both the field
 * and the views, and onBackPressed resets it to "Hello". onCreate also lays a banner ad over the
 * bottom edge and may show the shared interstitial, as may clicks on the back button.
 */
package com.dalnovel.flashlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class TextActivity extends AppCompatActivity {
    /**
     * Static, replaced by createAdView on each onCreate; loadBannerAd depends on it being set
     * first.
     */
    public static AdView adView;
    /**
     * Holds the image_length_text dimension converted from pixels to density-independent units.
     */
    int textHeight;
    View view;
    String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID", interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private Context appContext;
    private Resources resources;
    /**
     * All five show the same text and are filled together in onResume and by the dialog's OK
     * button.
     */
    private TextView textView1, textView2, textView3, textView4, textView5;
    /**
     * Blur radius scales with text size: a 60 px text at scale 4 gives 60 * 4 / 10 = 24 px. SOLID
     * keeps the glyph solid and blurs outward, NORMAL blurs the glyph itself.
     */
    protected void applyBlur(TextView textView, BlurMaskFilter.Blur type, double scale) {
        double radius = textView.getTextSize() * scale / 10;
        BlurMaskFilter filter = new BlurMaskFilter((float) radius, type);
        // Mask filters are not drawn by hardware-accelerated rendering, so the view is moved to a
        // software layer on API 11 and up, where layer types exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        textView.getPaint().setMaskFilter(filter);
    }

    /**
     * Builds a non-cancelable dialog around the input_layout EditText, so back or an outside touch
     * won't close it; only OK or Cancel does.
     */
    protected void showInputDialog() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_layout, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(promptView);
        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                // OK stores the text in displayText first so later resumes show it
                                // again, then updates all five views directly, since a dialog
                                // closing does not trigger onResume.
                                MainActivity.displayText = String.valueOf(editText.getText());
                                textView1.setText(editText.getText());
                                textView2.setText(editText.getText());
                                textView3.setText(editText.getText());
                                textView4.setText(editText.getText());
                                textView5.setText(editText.getText());
                            }
                        }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                // Cancel leaves displayText and the views unchanged.
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
        // Simulate a tap on the input field so it gains focus
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A down then an up at the field's top-left corner, sent 100 ms after show so the
                // dialog is on screen, act as a user tap and focus the field.
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));
            }
        }, 100);
    }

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
    public void onBackPressed(){
        // Resetting displayText means the next visit starts with the default text; the back button
        // also ends up here.
        MainActivity.displayText = "Hello";
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        TextView chic = (TextView) findViewById(R.id.chic);
        Typeface face=Typeface.createFromAsset(getAssets(), "Chic.otf");
        chic.setTypeface(face);

        /** admob */
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        // createAdView must run before loadBannerAd, which loads into the adView it just assigned.
        createAdView();
        loadBannerAd();

        // A full-screen vertical layout laid over the content by addContentView; its bottom center
        // gravity holds the banner at the lower edge.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addContentView(layout, matchParentParams);
        ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, wrapContentParams);

        /** full brightness */
        UiUtils.setScreenBrightness(1.0f, this);

        /** keep the screen on */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /** run interstitial ad according to its probability */
        if(UiUtils.randomInt(1, 100) <= Integer.valueOf(getResources().getString(R.string.probability_interstitial_modes))){
            // The probability resource must parse as an integer; with "30" only draws of 1 to 30
            // show the shared interstitial, and only if it has already loaded.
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
                // Going through onBackPressed also resets displayText before the activity closes.
                onBackPressed();
            }
        });
        /** glow background effect */
        view = findViewById(R.id.my_view);

        // Uses view from the line above; the same view later receives the tap listener.
        UiUtils.applyGlowBackground(view, MainActivity.glowRadius);

        // Pointer --- servicecontext
        appContext = getApplicationContext();
        // Pointer --- recursos
        resources = getResources();

        // Refs
        textView1 = (TextView)findViewById(R.id.tv1);
        textView2 = (TextView)findViewById(R.id.tv2);
        textView3 = (TextView)findViewById(R.id.tv3);
        textView4 = (TextView)findViewById(R.id.tv4);
        textView5 = (TextView)findViewById(R.id.tv5);

        // The selected state is what lets a TextView run marquee scrolling when its layout enables
        // it.
        textView1.setSelected(true);
        textView2.setSelected(true);
        textView3.setSelected(true);
        textView4.setSelected(true);
        textView5.setSelected(true);
        // Two soft NORMAL blurs and two SOLID glows of different strength; textView5 gets no
        // filter and no animation, so it stays sharp and steady.
        applyBlur(textView1, BlurMaskFilter.Blur.NORMAL, 4);
        applyBlur(textView2, BlurMaskFilter.Blur.NORMAL, 2);
        applyBlur(textView4, BlurMaskFilter.Blur.SOLID, 0.9);
        applyBlur(textView3, BlurMaskFilter.Blur.SOLID, 1.1);

        // One Animation instance is shared, so the four views blink in step.
        Animation animBlink = AnimationUtils.loadAnimation(this,
                R.anim.blink);
        textView1.startAnimation(animBlink);
        textView2.startAnimation(animBlink);
        textView3.startAnimation(animBlink);
        textView4.startAnimation(animBlink);

        // Converts the pixel dimension to density-independent units: 240 px at density 2.0 gives
        // 120.
        int height = (int) getResources().getDimension(R.dimen.image_length_text);
        float density = getResources().getDisplayMetrics().density;
        textHeight = (int) (height/density);

        /** tap to edit the text */
        View.OnClickListener tapListener = new View.OnClickListener() {
            // A single click on the glowing background opens the edit dialog.
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        };
        // A single tap is enough to open the dialog.
        view.setOnClickListener(tapListener);
    }

    @Override
    protected void onResume(){
        // Runs after onCreate and on every return, so the views show the current displayText.
        textView1.setText(MainActivity.displayText);
        textView2.setText(MainActivity.displayText);
        textView3.setText(MainActivity.displayText);
        textView4.setText(MainActivity.displayText);
        textView5.setText(MainActivity.displayText);
        super.onResume();
    }
}

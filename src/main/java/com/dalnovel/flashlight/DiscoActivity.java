/*
 * Sets up a strobe screen with a title font, full brightness and a bottom banner, and drives the
 * camera torch through a static TorchController created on each resume. onResume also records
 * whether a flash was found in the shared MainActivity.hasFlash, and warns once when none is. The
 * static keepFlashOn flag decides when the camera is released: in onPause when it is false,
 * otherwise only in onDestroy. The surface callbacks forward to the current controller.
 */
package com.dalnovel.flashlight;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovel.flashlight.util.TorchController;
import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

public class DiscoActivity extends AppCompatActivity implements SurfaceHolder.Callback {

	/**
	 * Public and static, so the controller from the latest onResume can be reached without an
	 * instance; each resume replaces it.
	 */
	public static TorchController flash;

	/**
	 * When true, the camera is kept through onPause and released in onDestroy; when false, onPause
	 * releases it.
	 */
	public static boolean keepFlashOn = true;
	/**
	 * Reset to false at the start of each onCreate.
	 */
	public static boolean stopped = false;

	boolean flashWarned = true;

	String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
	public static com.google.android.gms.ads.AdView adView;
	String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public void createAdView() {
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);

	}

	public void loadBannerAd() {
		Log.i("meeeInfo", "Start Request Banner Ads");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		stopped = false;
		Intent intent = getIntent();
		intent.getStringExtra("com.dalnovel.flashlight.MESSAGE");
		setContentView(R.layout.activity_disco_strobe);

		// title font
		TextView txt = (TextView) findViewById(R.id.chic);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "Chic.otf"));

		UiUtils.setScreenBrightness(1, this);
		/******** BANNER ADS AND INITIALIZE ADS *********/
		MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
		createAdView();
		loadBannerAd();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A full-screen, bottom-aligned layout is added over the content so the banner sits at the
		// bottom center.
		DiscoActivity.this.getWindow().addContentView(layout, params);
		ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(adView, adParams);

		/******** BANNER ADS END *********/

	}

	@Override
	protected void onDestroy() {

		Log.i("DiscoActivity", "onDestroy");
		// onPause keeps the camera while keepFlashOn is set, so it is released here.
		if (MainActivity.hasFlash && keepFlashOn)
			flash.releaseCamera();

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		Log.i("DiscoActivity", "onPause");
		// With keepFlashOn false, the camera is freed whenever the screen is left, and onResume
		// builds a new controller on return.
		if (MainActivity.hasFlash && !keepFlashOn)
			flash.releaseCamera();

		super.onPause();
	}

	@Override
	protected void onResume() {

		Log.i("DiscoActivity", "onResume");

		// camera
		flash = new TorchController((SurfaceView) findViewById(R.id.PREVIEW), this);
		// The result is shared through MainActivity.hasFlash, which onPause and onDestroy test
		// before releasing the camera.
		MainActivity.hasFlash = flash.hasFlash(this);
		if (MainActivity.hasFlash)
			flashWarned = true;
		// flashWarned limits the toast to once, until a later resume finds a flash and sets it
		// back to true.
		if (!MainActivity.hasFlash && flashWarned) {
			Toast.makeText(this, "Flash no disponible or is being used by Another App", Toast.LENGTH_SHORT).show();
			flashWarned = false;
		}

		super.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		flash.onSurfaceChanged();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flash.onSurfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flash.onSurfaceDestroyed();

	}
}

/*
 * Turns the screen and camera torch on and off in response to loud sounds picked up by the
 * microphone. onCreate builds the screen, adds a bottom banner, may show the shared interstitial,
 * then starts a MediaRecorder and a Timer whose SoundLevelTask samples the peak amplitude every
 * 100 ms on the UI thread. Each sample at or above soundThreshold flips the flashing state: it
 * either paints a random color and lights the torch, or restores the glow and switches the torch
 * off. onResume creates the TorchController that the surface callbacks and the task use. Back
 * navigation releases the camera, onDestroy releases the recorder, and both cancel the timer.
 */
package com.dalnovel.flashlight;

import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Build;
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

import com.dalnovel.flashlight.util.TorchController;
import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ClapActivity extends AppCompatActivity implements SurfaceHolder.Callback {

	MediaRecorder recorder;
	Timer timer;

	TorchController flash;
	View flashView;

	int colorWhite = 0xFFFFFFFF;
	int colorRed = 0xFFFF0000;
	int colorPink = 0xFFFF00D8;
	int colorPurple = 0xFFC000FF;
	int colorBlue = 0xFF2A00FF;
	int colorCyan = 0xFF00E4FF;
	int colorGreen = 0xFF00FF1E;
	int colorGold = 0xFFD2FF00;
	int colorOrange = 0xFFFF7800;
	/**
	 * The palette a loud sample picks from: nine opaque ARGB colors, each with alpha byte FF.
	 */
	int[] colors = { colorWhite, colorRed, colorPink, colorPurple, colorBlue, colorCyan, colorGreen, colorGold,
			colorOrange };
	/**
	 * Both indexes start at -1, so the pick loop always runs on the first flash. Afterwards the
	 * loop redraws until the index differs from the last pick, so two consecutive flashes never
	 * share a color.
	 */
	int lastColorIndex = -1;
	int colorIndex = -1;

	/**
	 * This is compared with 20·log10 of the raw peak amplitude, not a calibrated sound level. A
	 * peak of 10000 gives 80 and triggers; a peak of 5000 gives about 74 and does not.
	 */
	int soundThreshold = 75;
	/**
	 * flashing is the on/off state that loud samples toggle. flashWarned lets the no-flash toast
	 * appear once until a flash is found again.
	 */
	boolean flashing = false;
	boolean flashWarned = true;

	String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
	/**
	 * Static, so each onCreate replaces the banner that any earlier instance stored here.
	 */
	public static com.google.android.gms.ads.AdView adView;
	String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	public void createAdView() {
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);

	}

	public void loadBannerAd() {
		Log.i("meeeInfo", "Start Request Banner Ads");
		// The request is marked for a test device and loads into the banner built by createAdView,
		// which must run first.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

	}

	@Override
	public void onBackPressed() {
		Log.i("ClapActivity", "onBackPressed");
		// The timer is null if setAudioSource failed before it was created. Cancelling stops
		// further amplitude polling before leaving.
		if (timer != null)
			timer.cancel();
		// hasFlash is the shared static set in onResume; the camera is released only when a flash
		// was detected.
		if (MainActivity.hasFlash)
			flash.releaseCamera();

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clap);

		// title font
		TextView txt = (TextView) findViewById(R.id.chic);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "Chic.otf"));

		UiUtils.setScreenBrightness(1, this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/******** BANNER ADS AND INITIALIZE ADS *********/
		MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
		createAdView();
		loadBannerAd();

		// A full-screen vertical layout with bottom, centered gravity is laid over the activity
		// content to hold the banner, so the ad sits at the bottom edge above the existing views.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		ClapActivity.this.getWindow().addContentView(layout, params);
		ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(adView, adParams);
		// The interstitial owned by MainActivity is shown only if it is already loaded and the
		// draw from randomInt(1, 100) does not exceed the resource number. For example, 30 passes
		// draws of 30 or less. A non-numeric resource makes Integer.valueOf throw.
		int randNumb = UiUtils.randomInt(1, 100);
		int interstitialProbability = Integer
				.valueOf(ClapActivity.this.getResources().getString(R.string.probability_interstitial_modes));
		if (randNumb <= interstitialProbability && MainActivity.interstitialAd.isLoaded()) {
			MainActivity.interstitialAd.show();
		}
		/******** 	BANNER ADS END			*********/

		ImageButton button = (ImageButton) findViewById(R.id.back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same chance check as on entry but with the back-specific resource, done before
				// leaving through onBackPressed so the timer and camera are still cleaned up.
				int randNumb = UiUtils.randomInt(1, 100);
				int interstitialProbability = Integer
						.valueOf(ClapActivity.this.getResources().getString(R.string.probability_interstitial_back));
				if (randNumb <= interstitialProbability && MainActivity.interstitialAd.isLoaded()) {
					MainActivity.interstitialAd.show();
				}
				ClapActivity.this.onBackPressed();
				return;
			}
		});

		flashView = findViewById(R.id.my_view);
		UiUtils.applyGlowBackground(flashView, MainActivity.glowRadius);

		// start microphone
		recorder = new MediaRecorder();
		// setAudioSource throws a RuntimeException when the microphone can't be used. The outer
		// catch turns that, and a wrapped IOException from prepare, into a toast and a cancelled
		// timer, leaving the screen without sound detection.
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// API 10 and later record AAC in MPEG-4 at 44.1 kHz; older versions use AMR narrowband
			// in 3GPP at 8 kHz. Nothing in this class reads the file back.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				recorder.setAudioSamplingRate(44100);
				recorder.setAudioEncodingBitRate(96000);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			} else {
				recorder.setAudioSamplingRate(8000);
				recorder.setAudioEncodingBitRate(12200);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}

			timer = new Timer();

			// The task fires at once and then every 100 ms. Each run posts to the UI thread, which
			// stays busy in onCreate until it returns, so no sample is taken before start has been
			// called.
			timer.scheduleAtFixedRate(new SoundLevelTask(recorder), 0, 100);

			recorder.setOutputFile(this.getApplicationContext().getFilesDir().getAbsolutePath() + "temp.3gp");

			try {
				recorder.prepare();
				recorder.start();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

		} catch (RuntimeException e) {
			e.printStackTrace();
			if (timer != null)
				timer.cancel();
			Toast.makeText(getApplicationContext(), "No MIC found", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onDestroy() {
		Log.i("ClapActivity", "onDestroy");
		if (timer != null)
			timer.cancel();
		// The recorder object exists from the start of onCreate even when setup failed, so it can
		// always be released here to free the microphone.
		recorder.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.i("ClapActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("ClapActivity", "onResume");

		// camera
		flash = new TorchController((SurfaceView) findViewById(R.id.PREVIEW), this);
		MainActivity.hasFlash = flash.hasFlash(this);
		if (MainActivity.hasFlash)
			flashWarned = true;
		// Warns once: after a toast, flashWarned stays false across resumes until a later resume
		// finds a flash and sets it back to true.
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

	/**
	 * The sampling and all view and torch changes run inside runOnUiThread, so the Timer thread
	 * never touches views.
	 */
	private class SoundLevelTask extends TimerTask {
		private MediaRecorder recorder;

		public SoundLevelTask(MediaRecorder recorder) {
			this.recorder = recorder;
		}

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// getMaxAmplitude returns the peak since its previous call, so each sample
					// covers about the last 100 ms. A peak of 0 gives negative infinity, which
					// never passes the threshold.
					double db = 20 * Math.log10(Math.abs(recorder.getMaxAmplitude()));
					
					Log.i("Clap", String.valueOf(db));
					
					// Every loud sample flips the state, so one loud sample turns the light on and
					// the next turns it off; quiet samples change nothing.
					if (db >= soundThreshold) {
						
						if (!flashing) {
							// start
							while (colorIndex == lastColorIndex) {
								colorIndex = UiUtils.randomInt(0, colors.length - 1);
							}
							flashView.setBackgroundColor(colors[colorIndex]);
							lastColorIndex = colorIndex;

							if (MainActivity.hasFlash)
								flash.turnOnTorch();

							flashing = true;

						} else {
							// stop
							UiUtils.applyGlowBackground(flashView, MainActivity.glowRadius);
							if (MainActivity.hasFlash)
								flash.turnOffTorch();

							flashing = false;
						}
					}
				}
			});
		}
	}
}

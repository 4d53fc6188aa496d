/*
 * Shows a full-screen solid color chosen with a ColorPickerDialog, plus a bottom banner and a
 * possible interstitial on entry and on back. The chosen color is kept in the static
 * MainActivity.selectedColor, where -1 means none. onCreate opens the picker only when it is -1,
 * onResume repaints a stored color, and onBackPressed clears it so the next visit starts with the
 * picker again. Tapping the color area reopens the same dialog.
 */
package com.dalnovel.flashlight;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovel.flashlight.util.ColorPickerDialog;
import com.dalnovel.flashlight.util.UiUtils;
import com.dalnovel.torch.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

public class ColorActivity extends AppCompatActivity implements ColorPickerDialog.OnColorSelectedListener {

	View colorView;
	/**
	 * Holds the current color; it is set to red before the dialog is built and is updated by
	 * onColorSelected.
	 */
	private Paint paint;

	/**
	 * Static size taken from R.dimen.image_length_color and converted from pixels to
	 * density-independent units in onCreate.
	 */
	public static int imageSize;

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
	public void onColorSelected(int color) {
		paint.setColor(color);
		Log.i("Color", String.valueOf(paint.getColor()));
		colorView.setBackgroundColor(paint.getColor());
		MainActivity.selectedColor = color;

	}

	@Override
	public void onBackPressed() {
		// Clearing to -1 makes the next onCreate open the picker instead of reusing the color.
		MainActivity.selectedColor = -1;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color);
		// title font
		TextView txt = (TextView) findViewById(R.id.chic);
		txt.setTypeface(Typeface.createFromAsset(getAssets(), "Chic.otf"));

		UiUtils.setScreenBrightness(1, this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/******** BANNER ADS AND INITIALIZE ADS *********/
		MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
		createAdView();
		loadBannerAd();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		ColorActivity.this.getWindow().addContentView(layout, params);
		ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(adView, adParams);

		int randNumb = UiUtils.randomInt(1, 100);
		int interstitialProbability = Integer
				.valueOf(ColorActivity.this.getResources().getString(R.string.probability_interstitial_modes));
		// Same interstitial chance check as the other mode screens: it needs a loaded ad and a
		// draw no greater than the resource value.
		if (randNumb <= interstitialProbability && MainActivity.interstitialAd.isLoaded()) {
			MainActivity.interstitialAd.show();
		}
		/******** BANNER ADS END *********/

		ImageButton button = (ImageButton) findViewById(R.id.back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int randNumb = UiUtils.randomInt(1, 100);
				int interstitialProbability = Integer
						.valueOf(ColorActivity.this.getResources().getString(R.string.probability_interstitial_back));
				if (randNumb <= interstitialProbability && MainActivity.interstitialAd.isLoaded()) {
					MainActivity.interstitialAd.show();
				}
				// Routing through onBackPressed clears the stored color just as the system back
				// key does.
				ColorActivity.this.onBackPressed();
				return;
			}
		});

		colorView = findViewById(R.id.my_view);
		UiUtils.applyGlowBackground(colorView, MainActivity.glowRadius);

		// getDimension returns pixels, and dividing by density gives dp. For example, 300 px at
		// density 2.0 yields 150; the cast drops any fraction.
		int sz = (int) getResources().getDimension(R.dimen.image_length_color);
		float logicalDensity = getResources().getDisplayMetrics().density;
		imageSize = (int) (sz / logicalDensity);

		// initial picker color
		paint = new Paint();
		paint.setColor(0xFFFF0000);

		// The dialog starts at the paint color, red here, and is reused for every later show.
		// Clearing FLAG_DIM_BEHIND keeps the color view undimmed while picking.
		final ColorPickerDialog dialog = new ColorPickerDialog(this, this, paint.getColor());
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Opens at once only on a fresh entry; when a color is stored, onResume repaints it
		// instead.
		if (MainActivity.selectedColor == -1)
			dialog.show();

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		};

		colorView.setOnClickListener(clickListener);

	}

	@Override
	protected void onResume() {

		// Runs after onCreate, so a color kept from an earlier visit is applied without showing
		// the picker.
		if (MainActivity.selectedColor != -1)
			onColorSelected(MainActivity.selectedColor);

		super.onResume();
	}

}

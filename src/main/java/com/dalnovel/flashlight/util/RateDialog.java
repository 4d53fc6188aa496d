package com.dalnovel.flashlight.util;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalnovel.flashlight.MainActivity;
import com.dalnovel.torch.R;

/**
 * Asks the user to rate the app: rate opens its store page, later lets the prompt come again.
 */
public class RateDialog extends Dialog {
	private final MainActivity activity;
	private final SharedPreferences.Editor editor;

	public RateDialog(MainActivity activity, SharedPreferences.Editor editor) {
		super(activity);
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rate);

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + activity.getPackageName())));
				dismiss();
			}
		});

		findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putBoolean("dontshowagain", false);
				editor.commit();
				dismiss();
			}
		});
	}
}

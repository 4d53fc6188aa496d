/*
 * Defines the strobe mode: a two-step white and black pattern repeating with a period of 333,
 * shown with the strobe image as its indicator, and registered as mode 2 in
 * MainActivity.currentMode when constructed.
 */
package com.dalnovel.flashlight;

import android.graphics.Color;
import android.widget.ImageView;

import com.dalnovel.torch.R;

public class StrobeFragment extends ModeFragment {

    public StrobeFragment(){
        patternIndex = 2;
        MainActivity.currentMode = patternIndex;

    }
    @Override
    public void onReset() {
        /** Description of modes */
        colors= new int [] {Color.WHITE, Color.BLACK};
        // Each array holds two entries matched by position, one per step of the pattern.
        weights= new double [] {0.1, 1} ;
        beatFlags= new int[]{1, 0};
        period = 333;
        label = getString(R.string.strobe);// your mode name
        strobeIndicator = (ImageView) getView().findViewById(R.id.imageView);
        strobeIndicator.setImageResource(R.drawable.strobe);
        strobeIndicator.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.image_length_strobe);
        strobeIndicator.getLayoutParams().height= getResources().getDimensionPixelSize(R.dimen.image_length_strobe);
        animateColor= false;
    }

}

package com.dalnovel.flashlight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;

import com.dalnovel.flashlight.MainActivity;

/**
 * Display a dialog asking to the user to the rate
 * Wraps the {link RateDialog} class
 * @see RateDialog
 */
public class AppRater {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	long launchCount;
	Long firstLaunch;
    public static MainActivity activity;

    /**
     * Constructor
     * @param act to display the background of the modal
     */
	public AppRater(MainActivity act) {
        // Assigned to a static field, so the last rater created replaces the activity for every
        // instance.
        this.activity = act;
	}

    /**
     * Updates launch count in shared preferences
     * @param c Context
     */
    public void countLaunch(Context c){
        this.context = c;
        this.prefs =  context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Once the rater has been shown, launches are no longer counted; editor then stays null,
        // and showDialog passes that on.
        if (this.prefs.getBoolean("dontshowagain", false)) { return ; }
        this.editor = this.prefs.edit();

        this.launchCount = this.prefs.getLong("launch_count", 0);

        this.launchCount++;

        this.editor.putLong("launch_count", this.launchCount);

        // Get date of first launch
        firstLaunch = this.prefs.getLong("date_firstlaunch", 0);
        // 0 means never recorded, so the first counted launch sets the start time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            this.editor.putLong("date_firstlaunch", firstLaunch);
        }

        this.editor.commit();
    }

    /**
     * Show rator if the count overcome the 3 and the period threshold
     * @return If the rater should be showed
     */
    public boolean shouldShowRate(){
        // Needs countLaunch to have run first, or prefs is null.
        if (this.prefs.getBoolean("dontshowagain", false)) { return false; }

        // The window is 3 days in ms (259,200,000), which fits in an int; the dialog appears only
        // after at least 3 launches and once that time has passed.
        if (launchCount >= 3 && System.currentTimeMillis() >= firstLaunch +
                (3 * 24 * 60 * 60 * 1000)){
            // Marked before the dialog shows, so the rater appears at most once.
            this.editor.putBoolean("dontshowagain", true);
            this.editor.commit();
            return true;
        }

        return false;
    }

    /**
     * Display a rater dialog
     */
    public void showDialog(){
        RateDialog dialog=new RateDialog(this.activity,editor);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}

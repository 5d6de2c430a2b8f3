/*
 * Base activity: onCreate sets the fragment container layout, starts Localytics, sends users
 * without a GUID to MainActivity, loads five font assets and registers itself as PRApplication's
 * current activity. The optional action bar title is styled through the overridable
 * getActionBarTypeface and getActionBarTextSizeInSP hooks, which configureActionbarTitle reads.
 * The default typeface is null until onCreate has run. onResume and onPause open and close a
 * Localytics session and report foreground state to PRApplication. startFragment swaps the
 * container's fragment and records each swap on the back stack.
 */
package com.solravex.coo.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;

public abstract class FragmentActivityBase extends ActionBarActivity {

    // region Static Fields and Typeface

    protected final static String CONSULTANT_ID = "Consultant Id";

    /**
     * These are filled in onCreate only, so subclasses and fragments may read them only after
     * super.onCreate has returned.
     */
    protected Typeface GOTHAM_LIGHT;
    protected Typeface GOTHAM_MEDIUM;
    protected Typeface GOTHAM_BOOK;
    protected Typeface GOTHAM_BOOK_ITALIC;
    protected Typeface OptimaNovaLTPro_Regular;

    // endregion

    @InjectView(R.id.action_bar_title) @Optional TextView actionBarTitle;

    /**
     * The cast relies on the manifest's application class being PRApplication; any other class
     * throws ClassCastException here.
     */
    public PRApplication getPRApplication() {
        return (PRApplication)getApplicationContext();
    }


    // region Activity LifeCycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses such as LoginActivity may replace this layout, but startFragment needs
        // R.id.layout_fragment_container from it.
        this.setContentView(R.layout.fragment_container);

        Localytics.integrate(this.getApplicationContext());
        // checkGUID does not end onCreate: even after a redirect the fonts still load and this
        // activity still registers as current.
        checkGUID();

        GOTHAM_BOOK = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");
        GOTHAM_BOOK_ITALIC = Typeface.createFromAsset(getAssets(), "fonts/Gotham-BookItalic.otf");
        GOTHAM_MEDIUM = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
        GOTHAM_LIGHT = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Light.otf");
        OptimaNovaLTPro_Regular = Typeface.createFromAsset(getAssets(), "fonts/OptimaNovaLTPro-Regular.otf");

        getPRApplication().setCurrentActivity(this);
    }

    /**
     * MainActivity is exempt, and subclasses opt out through shouldPerformGUIDCheck. When
     * getCurrentUser() has no GUID, every activity in this affinity is finished and MainActivity is
     * started instead.
     */
    private void checkGUID() {
        if (!(this instanceof MainActivity)) {
            if (shouldPerformGUIDCheck()) {
                // getCurrentUser() is expected to be non-null here; only the GUID on it is tested.
                if (getPRApplication().getCurrentUser().getGuid() == null)
                {
                    // redirect to main activity
                    Intent myIntent = new Intent(this, MainActivity.class);
                    // NEW_TASK with CLEAR_TOP makes MainActivity start fresh rather than on top of
                    // leftover activities.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The affinity is finished before the new activity starts, so MainActivity
                    // ends up as the only screen left.
                    ActivityCompat.finishAffinity(this);
                    startActivity(myIntent);
                }
            }
        }
    }

    // endregion

    // region Action Bar UI

    protected void setActionTitleView(TextView tv){
        // The passed view replaces any injected one and is styled at once, so it must be set after
        // the fonts load.
        actionBarTitle = tv;
        configureActionbarTitle();
    }

    public void configureActionbarTitle() {
        if(actionBarTitle != null){
            actionBarTitle.setTypeface(this.getActionBarTypeface());
            actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.getActionBarTextSizeInSP());
        }
    }

    /**
     * Subclasses return false for screens reachable before login; LoginActivity does.
     */
    protected boolean shouldPerformGUIDCheck() {
        return true;
    }


    protected int getActionBarTextSizeInSP(){return 18;};

    protected Typeface getActionBarTypeface(){return GOTHAM_LIGHT;}

    public void setActionBarTitle(String title){
        // -1 means leave the title color unchanged; setActionBarTitle(title, color) looks up only
        // values >= 0 as color resources.
        this.setActionBarTitle(title, -1);
    }

    public void setActionBarTitle(String title, int titleColor){
        if(actionBarTitle != null){
            actionBarTitle.setText(title);
            if(titleColor >= 0) actionBarTitle.setTextColor(getResources().getColor(titleColor));
        }
    }

    public void setActionBarBackgroundColor(int backgroundColor){
        // backgroundColor is a color resource id, not an ARGB value; it is resolved to a color
        // before being wrapped in a drawable.
        int calculatedColor = this.getResources().getColor(backgroundColor);

        ActionBar actionbar = this.getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(calculatedColor));
    }

    public void setActionBarUpIndicator(Drawable upIndictator, int contentDescRes) {
        // Without a drawer toggle delegate, the call does nothing.
        if (this.getDrawerToggleDelegate() != null) {
            this.getDrawerToggleDelegate().setActionBarUpIndicator(upIndictator, contentDescRes);
        }
    }

    // endregion

    //region Localytics

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(this.getClass().getSimpleName(), "Localytics Open Session");
        Localytics.openSession();
        // Uploading right after opening the session sends any events queued from earlier sessions.
        Localytics.upload();
        // activityResumed here and activityPaused in onPause bracket the time this activity is in
        // the foreground.
        PRApplication.activityResumed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(this.getClass().getSimpleName(), "Localytics Close Session");
        Localytics.closeSession();
        Localytics.upload();
        PRApplication.activityPaused();
    }

    //endregion

    protected void startFragment(Fragment frag, String backStackTag) {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.layout_fragment_container, frag);
        // Each call adds a back-stack entry, so Back returns to the previous fragment rather than
        // leaving the activity.
        tx.addToBackStack(backStackTag);
        tx.commit();
    }

    public Typeface getGOTHAM_LIGHT() {
        return GOTHAM_LIGHT;
    }

    public Typeface getGOTHAM_MEDIUM() {
        return GOTHAM_MEDIUM;
    }

    public Typeface getGOTHAM_BOOK() {
        return GOTHAM_BOOK;
    }

    public Typeface getGOTHAM_BOOK_ITALIC() {
        return GOTHAM_BOOK_ITALIC;
    }

}

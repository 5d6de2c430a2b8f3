package com.solravex.coo.activities;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.fragments.contacts.AddEditContactFragment;
import com.solravex.coo.fragments.contacts.ContactFragment;
import com.solravex.coo.fragments.contacts.ContactListFragment;
import com.solravex.coo.fragments.contacts.ImportContactListFragment;
import com.solravex.coo.fragments.home.HomeFragment;

import java.util.List;

/**
 * Main screen after login. It hosts HomeFragment and refreshes contact views when add/edit or
 * import reports success.
 */
public class HomeActivity extends StackFragmentActivityBase implements AddEditContactFragment.OnAddEditContactResponder, ImportContactListFragment.OnImportContactListResponder {

    // region Activity LifeCycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = this.getIntent().getStringExtra("TITLE");

        // Set before the overrides below read it, so the home page gets its own icon, typeface and
        // title size. A recreated activity keeps the root fragment of the stack it restored.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCurrentFragment = savedInstanceState == null ? HomeFragment.newInstance()
                : fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(0).getBreadCrumbTitle().toString());

        // Resize the Toolbar
        int pixels = (int) (64 * getResources().getDisplayMetrics().density);
        // The height is 64 dp in pixels, e.g. 128 px at density 2.0. The cast requires the
        // toolbar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        params.height = pixels;
        mToolbar.setMinimumHeight(pixels);

        // Bring back the Drawer Toggle Button
        setDrawerToggle();

        // Get the ConsultantID and set it into intent.
        PRApplication prApplication = (PRApplication)this.getApplicationContext();
        String consultantId = prApplication.getAppSecrets().getConsultantId();
        // getAppSecrets() must be non-null here. The ID is stored on this activity's own intent
        // under "ConsultantBeeNumber".
        this.getIntent().putExtra("ConsultantBeeNumber", consultantId);

        // The back-stack tag is the "TITLE" extra, or "PURE ROMANCE" when the extra is absent.
        if (savedInstanceState == null) {
            this.startFragment(mCurrentFragment, title==null ? "PURE ROMANCE" : title);
        } else {
            // No stack change follows a restore, so the bar is set for the restored stack here.
            handleBackStackChange();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void handleBackStackChangeWithSize(int entryCount, FragmentManager.BackStackEntry entry, Fragment currentFragment, String currentTag){
        // The home page gets a gray bar, a gold title and the drawer indicator. Every other
        // fragment falls back to the base handling.
        if (currentFragment instanceof HomeFragment) {
            // configure the action bar for the home page
            setActionBarBackgroundColor(com.solravex.coo.R.color.gray_nav);
            setActionBarTitle("PURE ROMANCE", R.color.pure_romance_gold);
            setActionBarDrawerIndicatorEnabled(true);
        }
        else{ // Pass to super
            super.handleBackStackChangeWithSize(entryCount, entry, currentFragment, currentTag);
        }
    }

    // endregion

    // region Action Bar UI

    @Override
    protected int getNavigationIconResource(){
        return (this.mCurrentFragment instanceof HomeFragment) ? R.drawable.black_hamburger : super.getNavigationIconResource();
    }

    @Override
    protected Typeface getActionBarTypeface(){
        return (this.mCurrentFragment instanceof HomeFragment) ? this.OptimaNovaLTPro_Regular : super.getActionBarTypeface();
    }

    @Override
    protected int getActionBarTextSizeInSP(){
        return (this.mCurrentFragment instanceof HomeFragment) ? 26 : super.getActionBarTextSizeInSP();
    }

    //endregion

    // region OnAddEditContactResponder Methods

    @Override
    public void onAddEditContactSuccess() {
        refreshContactList();
    }

    // endregion

    // region OnImportContactResponder Methods

    @Override
    public void onImportContactListSuccess() {
        refreshContactList();
    }

    // endregion

    // region Private Methods

    private void refreshContactList() {
        // Update Contact List
        if (this.mCurrentFragment instanceof ContactListFragment) {
            ((ContactListFragment)this.mCurrentFragment).refreshList();
        }

        // Find any Contact Fragment to update
        final List<Fragment> list = this.getSupportFragmentManager().getFragments();
        // Every ContactFragment known to the manager is reloaded, not only the visible one.
        // instanceof is false for null entries.
        for (final Fragment fragment : list) {
            if (fragment instanceof ContactFragment) {
                ((ContactFragment)fragment).reloadContact();
            }
        }
    }

    // endregion

}

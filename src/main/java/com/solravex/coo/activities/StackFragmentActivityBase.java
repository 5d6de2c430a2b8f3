/*
 * Hosts fragments in one container under a toolbar, with a navigation drawer on the start side.
 * Fragments are pushed with startFragment, which hides the previous one and adds the new one, or
 * are made the new root with startFragmentStack, which replaces it. Each back-stack entry stores
 * the header text as its short breadcrumb title and the fragment's simple class name as its
 * breadcrumb title and tag, so a back-stack listener can find the top fragment and restyle the
 * toolbar. Selecting a menu item clears the stack and starts a new root fragment, with the
 * listener detached while the stack is popped.
 */
package com.solravex.coo.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.custom.ActionBarUpIndicatorModifier;
import com.solravex.coo.fragments.home.HomeFragment;
import com.solravex.coo.fragments.home.MenuFragment;

public abstract class StackFragmentActivityBase extends FragmentActivityBase implements
		MenuFragment.OnMenuItemSelectedListener {

	@InjectView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@InjectView(R.id.layout_fragment_container)
	View mFragmentContainerView;

	@InjectView(R.id.toolbar)
	Toolbar mToolbar;

	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Fragment class name from the latest two-argument menu selection.
	 */
	private String mPendingFragmentName;

	/**
	 * Header text from the latest menu selection after the display-title substitutions in
	 * onMenuItemSelected.
	 */
	private String mPendingFragmentTitle;

	/**
	 * Root fragment created by the latest menu selection; startFragment pushes do not update it,
	 * so the HomeFragment checks refer to the root.
	 */
	protected Fragment mCurrentFragment;
	/**
	 * Kept in a field so the same instance can be removed in onDestroy and detached during a menu
	 * selection.
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_stacked);

		// Must follow setContentView, because the injected views are looked up in that layout and
		// stay null before it.
		ButterKnife.inject(this);

		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (actionBarTitle != null) {
			configureActionbarTitle();
		}
		setDrawerToggle();
		// On every back-stack change, the soft keyboard of the focused view is hidden before
		// restyling, so it does not stay open after its fragment is popped.
		backStackListener = new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				handleBackStackChange();
			}
		};
		getSupportFragmentManager().addOnBackStackChangedListener(
				backStackListener);
	}

	protected int getNavigationIconResource() {
		// To be overriden by any class requiring a different navigation icon
		return R.drawable.white_hamburger;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onCreate so the fragment manager does not call back into a
		// destroyed activity.
		getSupportFragmentManager().removeOnBackStackChangedListener(
				backStackListener);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// With more than one entry the Up button pops like Back; at the root it toggles the
			// drawer.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				finishFragment();
			} else {
				if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);

				} else {
					mDrawerLayout.openDrawer(Gravity.START);
				}
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// An open drawer is closed first. With two or more entries the top entry is popped, and
		// the hamburger icon is restored when exactly two remain. At the root, the activity
		// finishes if the root is a HomeFragment, otherwise Home is rebuilt.
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				if (getSupportFragmentManager().getBackStackEntryCount() == 2
						&& mToolbar != null) {
					mToolbar.setNavigationIcon(getNavigationIconResource());
				}
				super.onBackPressed();
			} else if (mCurrentFragment instanceof HomeFragment) {
				finish();
			} else {
				// Synthetic item whose header "Home" is mapped to the home display title in
				// onMenuItemSelected.
				com.solravex.coo.model.MenuItem menuItem = new com.solravex.coo.model.MenuItem(
						this, 0, "Home", "home", null, null);
				onMenuItemSelected(menuItem, "com.solravex.coo.fragments.home.HomeFragment");
			}
		}
	}

	protected void closeDrawerIfOpen() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		}
	}

	protected void setDrawerToggle() {
		if (mToolbar != null) {
			mToolbar.setNavigationIcon(getNavigationIconResource());
		}
	}

	@Override
	public void startFragment(Fragment frag, String backStackTag) {
		// The previous fragment is hidden rather than removed, so its state survives and a pop
		// shows it again.
		closeDrawerIfOpen();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction tx = fragmentManager.beginTransaction();
		Fragment prevFrag = fragmentManager
				.findFragmentById(R.id.layout_fragment_container);
		if (prevFrag != null) {
			tx.hide(prevFrag);
		}
		// The simple class name is both the tag and the breadcrumb title, which lets
		// handleBackStackChange find the fragment with findFragmentByTag; two stacked fragments of
		// one class share one tag.
		tx.add(R.id.layout_fragment_container, frag, frag.getClass()
				.getSimpleName());
		tx.setBreadCrumbShortTitle(backStackTag);
		tx.setBreadCrumbTitle(frag.getClass().getSimpleName());
		tx.addToBackStack(backStackTag);
		// commit is asynchronous, so resizeToolbar runs before the fragment is attached.
		tx.commit();
		resizeToolbar(frag instanceof HomeFragment);
	}

	public void startFragmentStack(Fragment frag, String backStackTag) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction tx = fragmentManager.beginTransaction();
		// Replaces whatever the container holds; after clearBackStack this leaves a single entry
		// as the root.
		tx.replace(R.id.layout_fragment_container, frag, frag.getClass()
				.getSimpleName());
		tx.setBreadCrumbShortTitle(backStackTag);
		tx.setBreadCrumbTitle(frag.getClass().getSimpleName());
		tx.addToBackStack(backStackTag);
		tx.commit();
		resizeToolbar(frag instanceof HomeFragment);
	}

	protected void handleBackStackChange() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Example: a pop from 3 to 2 entries reads the entry at index 1, finds its fragment by tag
		// and applies the white non-root style. An empty stack either finishes or rebuilds Home.
		int stackSize = fragmentManager.getBackStackEntryCount();

		if (stackSize > 0) {
			FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(
					stackSize - 1);
			Fragment fragment = fragmentManager.findFragmentByTag(entry
					.getBreadCrumbTitle().toString());
			handleBackStackChangeWithSize(stackSize, entry, fragment, null);
			resizeToolbar(fragment instanceof HomeFragment);
		} else if (mCurrentFragment instanceof HomeFragment) {
			finish();
		} else {
			com.solravex.coo.model.MenuItem menuItem = new com.solravex.coo.model.MenuItem(
					this, 0, "Home", "home", null, null);
			onMenuItemSelected(menuItem, "com.solravex.coo.fragments.home.HomeFragment");
		}

	}

	@SuppressLint("ResourceAsColor")
	protected void handleBackStackChangeWithSize(int stackSize,
			FragmentManager.BackStackEntry entry, Fragment fragment, String headerTitle) {
		// The root entry gets a pink bar, a white title, the drawer indicator and no border;
		// deeper entries get a white bar, dark text, an optional up indicator from the fragment
		// and a border.
		if (stackSize == 1) {
			setActionBarBackgroundColor(R.color.action_bar_pink);
			// entry is null when this is called directly from onMenuItemSelected, since the new
			// transaction is not yet on the stack, so headerTitle is used instead.
			if (entry != null) {
				setActionBarTitle(entry.getBreadCrumbShortTitle().toString(),
						R.color.white);
			} else {
				setActionBarTitle(headerTitle, R.color.white);
			}
			setActionBarDrawerIndicatorEnabled(true);
			displayActionBarBottomBorder(false);
		} else {

			setActionBarBackgroundColor(R.color.action_bar_white);
			if (entry != null) {
				setActionBarTitle(entry.getBreadCrumbShortTitle().toString(),
						R.color.TextColor);
			} else {
				setActionBarTitle(headerTitle, R.color.TextColor);
			}
			setActionBarDrawerIndicatorEnabled(false);
			if (fragment instanceof ActionBarUpIndicatorModifier) {
				ActionBarUpIndicator indicator = ((ActionBarUpIndicatorModifier) fragment)
						.getActionBarUpIndicator();
				// A null indicator leaves the current up indicator unchanged.
				if (indicator != null) {
					setActionBarUpIndicator(indicator.getDrawable(),
							indicator.getDescription());
				}
			}
			displayActionBarBottomBorder(true);
		}
	}

	protected void displayActionBarBottomBorder(boolean display) {
		DrawerLayout.LayoutParams mainContentLayoutParams = (DrawerLayout.LayoutParams) mFragmentContainerView
				.getLayoutParams();
		// A top margin of 1 pixel exposes a strip above the container that acts as the border
		// line.
		mainContentLayoutParams.setMargins(0, display ? 1 : 0, 0, 0);
	}

	/**
	 * Called to instruct the Activity to close the current fragment and show
	 * the previous fragment This function is useful in stack based navigation
	 */
	public void finishFragment() {
		// This code should only be invoked in stack based fragment navigation
		// scenarios
		onBackPressed();
	}

	protected final ActionBarDrawerToggle getActionBarDrawerToggle() {
		return mDrawerToggle;
	}

	protected void setActionBarDrawerIndicatorEnabled(boolean enabled) {
		// Hook for subclasses; does nothing by default
	}

	@Override
	/*
	 * Called when menu item is selected
	 */
	public void onMenuItemSelected(com.solravex.coo.model.MenuItem menuItem) {

		// The one-argument variant only closes the drawer and starts no fragment.
		mDrawerLayout.closeDrawers();
	}

	@Override
	public void onMenuItemSelected(com.solravex.coo.model.MenuItem menuItem, String fragmentName) {
		mPendingFragmentName = fragmentName;
		mPendingFragmentTitle = menuItem.getHeaderText();

		// Any failure, such as an unknown class, no public no-argument constructor or a class that
		// is not a Fragment, falls back to a new HomeFragment. A null name does the same.
		if (fragmentName != null) {
			try {
				Class<?> fragment = getApplicationContext().getClassLoader()
						.loadClass(fragmentName);
				mCurrentFragment = (Fragment) fragment.newInstance();
			} catch (Exception e) {
				mCurrentFragment = HomeFragment.newInstance();
			}
		} else {
			mCurrentFragment = HomeFragment.newInstance();
		}

		// Detached so the pops in clearBackStack do not run handleBackStackChange, which on an
		// empty stack would finish or re-enter this method.
		getSupportFragmentManager().removeOnBackStackChangedListener(
				backStackListener);
		clearBackStack();

		// Only these two header texts are replaced by display titles; any other header text is
		// used as is.
		if (mPendingFragmentTitle.equals("Home")) {
			mPendingFragmentTitle = "PURE ROMANCE";
		} else if (mPendingFragmentTitle.equals("Products")) {
			mPendingFragmentTitle = "Product Categories";
		}
		String headerTitle = mPendingFragmentTitle;

		startFragmentStack(mCurrentFragment, headerTitle);
		// The root style is applied directly with headerTitle, because the committed transaction
		// has not reached the back stack yet.
		handleBackStackChangeWithSize(1, null, mCurrentFragment, headerTitle);
		mDrawerLayout.closeDrawers();
		// Restores the default navigation icon, which a deeper fragment may have changed.
		setDrawerToggle();
		getSupportFragmentManager().addOnBackStackChangedListener(
				backStackListener);

	}

	private void clearBackStack() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once, so 3 entries go
			// to 0.
			manager.popBackStackImmediate(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public void resizeToolbar(boolean isHomeFragment) {

		if (mToolbar != null) {
			int height = 0;

			// check if current fragment is a HomeFragment
			if (isHomeFragment) {
				setTheme(R.style.PRHomeTheme);
				height = (int) (64 * getResources().getDisplayMetrics().density);
			} else {
				setTheme(R.style.PRTheme);
				height = (int) (56 * getResources().getDisplayMetrics().density);
			}
			// set the toolbar new height
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar
					.getLayoutParams();
			params.height = height;
			mToolbar.setMinimumHeight(height);
			// The title is reapplied after the theme and height change.
			configureActionbarTitle();
		}
	}

}

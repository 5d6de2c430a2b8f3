/*
 * Binds the views of an inflated settings layout to SettingsFragment's fields and routes two
 * clicks to its methods. inject looks up each required view by id through the Finder, casts it to
 * the field's type and stores it on the target. reset later clears those same six fields. The text
 * passed with each lookup names the field or method, for the Finder's error message when a view is
 * missing.
 */
package com.solravex.coo.fragments.settings;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearLayout_Logout, "field 'logout' and method 'logoutClicked'");
    target.logout = finder.castView(view, R.id.linearLayout_Logout, "field 'logout'");
    // The debouncing listener drops repeat taps that come right after a handled one, so a fast
    // double tap calls logoutClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logoutClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.label_logged_in_as, "field 'loginLabelTextView'");
    target.loginLabelTextView = finder.castView(view, R.id.label_logged_in_as, "field 'loginLabelTextView'");
    view = finder.findRequiredView(source, R.id.label_user_fullname, "field 'fullnameTextView'");
    target.fullnameTextView = finder.castView(view, R.id.label_user_fullname, "field 'fullnameTextView'");
    view = finder.findRequiredView(source, R.id.label_save_userid_password, "field 'userIdTextView'");
    target.userIdTextView = finder.castView(view, R.id.label_save_userid_password, "field 'userIdTextView'");
    view = finder.findRequiredView(source, R.id.label_logout, "field 'logoutTextView'");
    target.logoutTextView = finder.castView(view, R.id.label_logout, "field 'logoutTextView'");
    view = finder.findRequiredView(source, R.id.settingsCredentialToggle, "field 'saveCredentialsToggleButton' and method 'credentialsClicked'");
    target.saveCredentialsToggleButton = finder.castView(view, R.id.settingsCredentialToggle, "field 'saveCredentialsToggleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to ToggleButton, so credentialsClicked gets the
          // toggle itself and can read its checked state.
          target.credentialsClicked(finder.<ToggleButton>castParam(p0, "doClick", 0, "credentialsClicked", 0));
        }
      });
  }

  /**
   * Nulls exactly the fields inject set, so the fragment keeps no views after its view is
   * destroyed.
   */
  @Override public void reset(T target) {
    target.logout = null;
    target.loginLabelTextView = null;
    target.fullnameTextView = null;
    target.userIdTextView = null;
    target.logoutTextView = null;
    target.saveCredentialsToggleButton = null;
  }
}

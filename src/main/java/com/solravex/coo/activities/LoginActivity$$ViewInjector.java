/*
 * Binds LoginActivity's eight required views after the base injector binds the optional title, and
 * routes login button taps to loginClicked through ButterKnife's DebouncingOnClickListener, which
 * ignores rapid repeat taps. findRequiredView throws if the layout lacks an id, naming the field
 * in the message. reset clears the same fields after the base reset.
 */
package com.solravex.coo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends FragmentActivityBase$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds actionBarTitle too, so the base class's title handling also works
    // on this screen.
    super.inject(finder, target, source);

    View view;
    // mViewContainer is stored as a plain View, so no cast is needed; it later anchors the
    // ProgressView.
    view = finder.findRequiredView(source, R.id.view_container, "field 'mViewContainer'");
    target.mViewContainer = view;
    view = finder.findRequiredView(source, R.id.login_title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.login_title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.login_username_label_text_view, "field 'loginLabelTextView'");
    target.loginLabelTextView = finder.castView(view, R.id.login_username_label_text_view, "field 'loginLabelTextView'");
    view = finder.findRequiredView(source, R.id.password_label_text_view, "field 'passwordLabelTextView'");
    target.passwordLabelTextView = finder.castView(view, R.id.password_label_text_view, "field 'passwordLabelTextView'");
    view = finder.findRequiredView(source, R.id.copyright_text_view, "field 'copyrightTextView'");
    target.copyrightTextView = finder.castView(view, R.id.copyright_text_view, "field 'copyrightTextView'");
    view = finder.findRequiredView(source, R.id.consultant_id_edit_text, "field 'consultantIdEditText'");
    target.consultantIdEditText = finder.castView(view, R.id.consultant_id_edit_text, "field 'consultantIdEditText'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password_edit_text, "field 'passwordEditText'");
    // The description names both the field and the click method, since a missing button breaks
    // both.
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'loginClicked'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    // target is final so that the anonymous listener can capture it and call loginClicked with the
    // tapped view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    // The base reset runs first, so actionBarTitle is also nulled.
    super.reset(target);

    target.mViewContainer = null;
    target.titleTextView = null;
    target.loginLabelTextView = null;
    target.passwordLabelTextView = null;
    target.copyrightTextView = null;
    target.consultantIdEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
  }
}

/*
 * Binds SendContactCardActivity's header, phone field and two buttons from the layout. It wires
 * the send and cancel buttons to sendContactCard and cancelContactCard through debouncing click
 * listeners, and reset nulls all four fields.
 */
package com.solravex.coo.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

public class SendContactCardActivity$$ViewInjector<T extends SendContactCardActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_card_title_text_view, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.contact_card_title_text_view, "field 'headerTextView'");
    view = finder.findRequiredView(source, R.id.contact_card_phone_edit_text, "field 'phoneNumberEditText'");
    target.phoneNumberEditText = finder.castView(view, R.id.contact_card_phone_edit_text, "field 'phoneNumberEditText'");
    // The same view is both stored in sendButton and given the click listener, so the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.contact_card_send_button, "field 'sendButton' and method 'sendContactCard'");
    target.sendButton = finder.castView(view, R.id.contact_card_send_button, "field 'sendButton'");
    // The debouncing listener ignores a rapid second tap, so a quick double tap on send calls
    // sendContactCard once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sendContactCard(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_card_cancel_button, "field 'cancelButton' and method 'cancelContactCard'");
    target.cancelButton = finder.castView(view, R.id.contact_card_cancel_button, "field 'cancelButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancelContactCard(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.headerTextView = null;
    target.phoneNumberEditText = null;
    target.sendButton = null;
    target.cancelButton = null;
  }
}

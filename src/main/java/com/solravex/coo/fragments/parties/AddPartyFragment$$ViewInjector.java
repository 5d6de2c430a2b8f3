/*
 * Binds the widgets of an inflated add-party layout to the matching fields of an AddPartyFragment
 * and wires up its click handlers. inject looks up each view by resource id through the Finder,
 * casts it to the field's declared type and stores it on the target. It then attaches debounced
 * listeners that pass taps on to the fragment's handler methods. reset later clears the same
 * fields so the fragment stops holding the views. inject has to run on the inflated layout before
 * any bound field is read, and reset pairs with it when the view is torn down.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * The injector is typed on the fragment class and sits in the same package, which is what lets it
 * assign the fragment's protected fields directly.
 */
public class AddPartyFragment$$ViewInjector<T extends com.solravex.coo.fragments.parties.AddPartyFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view that the Finder searches. Every lookup here is required, so a layout
   * that lacks one of these ids makes inject fail with the quoted description. That description
   * names the field or method that needed the view, and any fields after the failing one are left
   * unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the view and then casts it to the field's type. The id and
    // description are repeated so that a failed cast reports the same field as a failed lookup
    // would.
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'partyDateTextView'");
    target.partyDateTextView = finder.castView(view, R.id.textViewDate, "field 'partyDateTextView'");
    view = finder.findRequiredView(source, R.id.textViewStartTime, "field 'partyStartTimeTextView'");
    target.partyStartTimeTextView = finder.castView(view, R.id.textViewStartTime, "field 'partyStartTimeTextView'");
    view = finder.findRequiredView(source, R.id.textViewEndTime, "field 'partyEndTimeTextView'");
    target.partyEndTimeTextView = finder.castView(view, R.id.textViewEndTime, "field 'partyEndTimeTextView'");
    view = finder.findRequiredView(source, R.id.editTextFirstName, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.editTextFirstName, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.editTextLastName, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.editTextLastName, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.editTextCity, "field 'city'");
    target.city = finder.castView(view, R.id.editTextCity, "field 'city'");
    // The state view is both bound and clickable, so the lookup's description names the field and
    // the method while the cast's description names only the field. The listener is set on the
    // local view variable, so it must be attached before the next lookup reassigns that variable.
    view = finder.findRequiredView(source, R.id.editTextState, "field 'state' and method 'stateTextClicked'");
    target.state = finder.castView(view, R.id.editTextState, "field 'state'");
    // Taps are passed to stateTextClicked along with the tapped view. The debouncing base class
    // collapses rapid repeated taps into one, so a double tap does not stack two picker dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.stateTextClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editTextCountry, "field 'country' and method 'countryTextClicked'");
    target.country = finder.castView(view, R.id.editTextCountry, "field 'country'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.countryTextClicked(p0);
        }
      });
    // Same pattern as state and country: the theme field keeps its text binding and also opens the
    // theme picker through editThemeClicked.
    view = finder.findRequiredView(source, R.id.editTextTheme, "field 'partyTheme' and method 'editThemeClicked'");
    target.partyTheme = finder.castView(view, R.id.editTextTheme, "field 'partyTheme'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editThemeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editTextThemeOther, "field 'partyThemeOther'");
    target.partyThemeOther = finder.castView(view, R.id.editTextThemeOther, "field 'partyThemeOther'");
    view = finder.findRequiredView(source, R.id.linearLayoutOtherTheme, "field 'partyThemeOtherLinearLayout'");
    target.partyThemeOtherLinearLayout = finder.castView(view, R.id.linearLayoutOtherTheme, "field 'partyThemeOtherLinearLayout'");
    // progressContainer is declared as a plain View, so it is stored without the cast step the
    // other fields use.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'partyEmailEditText'");
    target.partyEmailEditText = finder.castView(view, R.id.editTextEmail, "field 'partyEmailEditText'");
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'partyPhoneEditText'");
    target.partyPhoneEditText = finder.castView(view, R.id.editTextPhone, "field 'partyPhoneEditText'");
    view = finder.findRequiredView(source, R.id.editTextTitle, "field 'partyTitleEditText'");
    target.partyTitleEditText = finder.castView(view, R.id.editTextTitle, "field 'partyTitleEditText'");
    view = finder.findRequiredView(source, R.id.editTextDesc, "field 'partyDescEditText'");
    target.partyDescEditText = finder.castView(view, R.id.editTextDesc, "field 'partyDescEditText'");
    view = finder.findRequiredView(source, R.id.editTextAddy, "field 'partyAddyEditText'");
    target.partyAddyEditText = finder.castView(view, R.id.editTextAddy, "field 'partyAddyEditText'");
    view = finder.findRequiredView(source, R.id.editTextAddressLine2, "field 'partyAddyLineTwoEditText'");
    target.partyAddyLineTwoEditText = finder.castView(view, R.id.editTextAddressLine2, "field 'partyAddyLineTwoEditText'");
    view = finder.findRequiredView(source, R.id.editTextZip, "field 'partyZipEditText'");
    target.partyZipEditText = finder.castView(view, R.id.editTextZip, "field 'partyZipEditText'");
    view = finder.findRequiredView(source, R.id.editTextNotes, "field 'partyNotesEditText'");
    target.partyNotesEditText = finder.castView(view, R.id.editTextNotes, "field 'partyNotesEditText'");
    view = finder.findRequiredView(source, R.id.editTextNumGuests, "field 'partyNumGuestsEditText'");
    target.partyNumGuestsEditText = finder.castView(view, R.id.editTextNumGuests, "field 'partyNumGuestsEditText'");
    view = finder.findRequiredView(source, R.id.textViewHostessLabel, "field 'hostessLabelTextView'");
    target.hostessLabelTextView = finder.castView(view, R.id.textViewHostessLabel, "field 'hostessLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewInformationLabel, "field 'informationLabelTextView'");
    target.informationLabelTextView = finder.castView(view, R.id.textViewInformationLabel, "field 'informationLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewLocationLabel, "field 'locationLabelTextView'");
    target.locationLabelTextView = finder.castView(view, R.id.textViewLocationLabel, "field 'locationLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewNotesLabel, "field 'notesLabelTextView'");
    target.notesLabelTextView = finder.castView(view, R.id.textViewNotesLabel, "field 'notesLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewDateLabel, "field 'dateLabelTextView'");
    target.dateLabelTextView = finder.castView(view, R.id.textViewDateLabel, "field 'dateLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewStartTimeLabel, "field 'startTimeLabelTextView'");
    target.startTimeLabelTextView = finder.castView(view, R.id.textViewStartTimeLabel, "field 'startTimeLabelTextView'");
    view = finder.findRequiredView(source, R.id.textViewEndTimeLabel, "field 'endTimeLabelTextView'");
    target.endTimeLabelTextView = finder.castView(view, R.id.textViewEndTimeLabel, "field 'endTimeLabelTextView'");
    view = finder.findRequiredView(source, R.id.editTextThemeLabel, "field 'themeLabelTextView'");
    target.themeLabelTextView = finder.castView(view, R.id.editTextThemeLabel, "field 'themeLabelTextView'");
    view = finder.findRequiredView(source, R.id.editTextThemeOtherLabel, "field 'themeOtherLabelTextView'");
    target.themeOtherLabelTextView = finder.castView(view, R.id.editTextThemeOtherLabel, "field 'themeOtherLabelTextView'");
    view = finder.findRequiredView(source, R.id.editTextNumGuestsLabel, "field 'numGuestsLabelTextView'");
    target.numGuestsLabelTextView = finder.castView(view, R.id.editTextNumGuestsLabel, "field 'numGuestsLabelTextView'");
    // The party link text is bound and also clickable. partyLinkClicked opens the link only when
    // the party has a non-empty one.
    view = finder.findRequiredView(source, R.id.textViewPartyLink, "field 'partyLinkTextView' and method 'partyLinkClicked'");
    target.partyLinkTextView = finder.castView(view, R.id.textViewPartyLink, "field 'partyLinkTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.partyLinkClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.party_add_table_layout, "field 'partyAddTableLayout'");
    target.partyAddTableLayout = finder.castView(view, R.id.party_add_table_layout, "field 'partyAddTableLayout'");
    view = finder.findRequiredView(source, R.id.tableLayoutPartyLink, "field 'partyLinkTableLayout'");
    target.partyLinkTableLayout = finder.castView(view, R.id.tableLayoutPartyLink, "field 'partyLinkTableLayout'");
    // This view and the three row views that follow have no field. They are looked up only to
    // attach a click listener, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.party_add_select_contact, "method 'partyAddClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.partyAddClicked(p0);
        }
      });
    // The date, start-time and end-time listeners sit on the row views themselves, and they
    // forward to the fragment's picker handlers.
    view = finder.findRequiredView(source, R.id.tableRowDate, "method 'dateRowClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.dateRowClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tableRowStartTime, "method 'startTimeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startTimeClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tableRowEndTime, "method 'endTimeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.endTimeClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the fragment no longer
   * references the destroyed view tree. The listeners stay attached to the views themselves, and
   * the four listener-only views have no field to clear.
   */
  @Override public void reset(T target) {
    target.partyDateTextView = null;
    target.partyStartTimeTextView = null;
    target.partyEndTimeTextView = null;
    target.firstName = null;
    target.lastName = null;
    target.city = null;
    target.state = null;
    target.country = null;
    target.partyTheme = null;
    target.partyThemeOther = null;
    target.partyThemeOtherLinearLayout = null;
    target.progressContainer = null;
    target.partyEmailEditText = null;
    target.partyPhoneEditText = null;
    target.partyTitleEditText = null;
    target.partyDescEditText = null;
    target.partyAddyEditText = null;
    target.partyAddyLineTwoEditText = null;
    target.partyZipEditText = null;
    target.partyNotesEditText = null;
    target.partyNumGuestsEditText = null;
    target.hostessLabelTextView = null;
    target.informationLabelTextView = null;
    target.locationLabelTextView = null;
    target.notesLabelTextView = null;
    target.dateLabelTextView = null;
    target.startTimeLabelTextView = null;
    target.endTimeLabelTextView = null;
    target.themeLabelTextView = null;
    target.themeOtherLabelTextView = null;
    target.numGuestsLabelTextView = null;
    target.partyLinkTextView = null;
    target.partyAddTableLayout = null;
    target.partyLinkTableLayout = null;
  }
}

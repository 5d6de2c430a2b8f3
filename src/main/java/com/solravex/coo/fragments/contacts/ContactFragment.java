/*
 * Shows one contact's details fetched from the network and turns taps on them into call, SMS,
 * email, map or card intents. newInstance stores the contact id in the arguments. onCreateView
 * inflates the layout, binds the fields and sets typefaces. onActivityCreated reads the id and
 * calls reloadContact, whose callback stores the ContactModel and fills the views through
 * setContactDetails. The click handlers and the edit menu item read that stored model, so they
 * depend on the request having completed. responseToClicked also holds an add-or-import dialog for
 * status 0.
 */
package com.solravex.coo.fragments.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.BillingShippingAddress;
import com.solravex.coo.model.gsonModels.contacts.ContactDetail;
import com.solravex.coo.model.gsonModels.contacts.ContactModel;
import com.solravex.coo.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

public class ContactFragment extends FragmentBase{

	/**
	 * The id is kept in the arguments bundle under "contactId", which onActivityCreated reads
	 * back, so it survives the fragment being recreated.
	 */
	public static ContactFragment newInstance(String id) {
		ContactFragment fragment = new ContactFragment();

		Bundle args = new Bundle();
		args.putString("contactId", id);
		fragment.setArguments(args);

		return fragment;
	}

	private static final String TAG = ContactFragment.class.getSimpleName();
	/**
	 * This is null until onActivityCreated copies it from the arguments.
	 */
	private String mContactId;
	/**
	 * This is null until the first successful response and is replaced on each reload.
	 */
	private ContactModel mContactModel;
	/**
	 * The view is kept so reloadContact can show progress over it.
	 */
	private View mContentView;

	@InjectView(R.id.vw_contact_name)
	protected TextView mNameTextView;

	@InjectView(R.id.vw_detail_phone_home)
	protected TextView mHomePhoneTextView;

	@InjectView(R.id.vw_detail_phone_mobile)
	protected TextView mMobilePhoneTextView;

	@InjectView(R.id.vw_detail_email)
    protected TextView mEmailTextView;

	@InjectView(R.id.vw_detail_billing_address)
	protected TextView mBillingAddressTextView;

	@InjectView(R.id.vw_detail_shipping_address)
	protected TextView mShippingAddressTextView;

	@InjectView(R.id.lbl_detail_home_phone_label)
	protected TextView mHomePhoneLabelTextView;

	@InjectView(R.id.lbl_detail_mobile_phone_label)
	protected TextView mMobilePhoneLabelTextView;

	@InjectView(R.id.lbl_detail_billing_address_label)
	protected TextView mbillingAddressLabelTextView;

	@InjectView(R.id.lbl_detail_shipping_address_label)
	protected TextView mShippingAddressLabelTextView;

	@InjectView(R.id.lbl_detail_email_label)
	protected TextView mEmailLabelTextView;

	@InjectView(R.id.icn_contact_home_phone)
	protected ImageView mHomePhoneCallImageView;

	@InjectView(R.id.icn_contact_mobile_phone)
	protected ImageView mMobilePhoneCallImageView;

	@InjectView(R.id.icn_contact_mobile_message)
	protected ImageView mMobilePhoneMessageImageView;

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, onCreateOptionsMenu is never called and the edit item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_contact_detail, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The default is true, so only item ids other than edit fall through to super.
		boolean wasHandled = true;

		switch (item.getItemId()) {
			case R.id.menu_contact_edit:
				// Status 1 selects the edit branch, which reads mContactId and mContactModel from
				// the fields rather than from the data argument.
				responseToClicked(mContactId, 1);

				break;
			default:
				wasHandled = super.onOptionsItemSelected(item);
		}
		return wasHandled;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");

		super.onActivityCreated(savedState);

		showToast("Retrieving details...");

		// This runs on every activity creation, so a recreated activity fetches the contact again.
		mContactId = getArguments().getString("contactId");

		reloadContact();

		Log.d(TAG, "onActivityCreated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		mContentView = inflater.inflate(R.layout.contact_detail, container, false);

		// Injection must come before the typeface calls, because the fields are null until it
		// runs.
		ButterKnife.inject(this, mContentView);

		mNameTextView.setTypeface(activity.getGOTHAM_LIGHT());

		mHomePhoneLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		mMobilePhoneLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		mbillingAddressLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		mShippingAddressLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
		mEmailLabelTextView.setTypeface(activity.getGOTHAM_BOOK());

		mHomePhoneTextView.setTypeface(activity.getGOTHAM_BOOK());
		mMobilePhoneTextView.setTypeface(activity.getGOTHAM_BOOK());
		mEmailTextView.setTypeface(activity.getGOTHAM_BOOK());
		mBillingAddressTextView.setTypeface(activity.getGOTHAM_BOOK());
		mShippingAddressTextView.setTypeface(activity.getGOTHAM_BOOK());

		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The bound fields are null from here until the next onCreateView.
		ButterKnife.reset(this);
	}

	// Helper function to show toast
	private void showToast(String text) {
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(getActivity(), text, duration);
		toast.show();
	}

	private void setContactDetails() {
		// If the result or its details are missing, the views keep the text the layout gives them.
		if (mContactModel.getContactResult() != null && mContactModel.getContactResult().getContactDetails() != null) {
			final ContactDetail contactDetail = mContactModel.getContactResult().getContactDetails();

			if (contactDetail != null) {
				// The shipping first and last names are lowercased, joined with a space and
				// capitalized per word, for example "ab CD" becomes "ab cd" and then "Ab Cd".
				mNameTextView.setText(WordUtils.capitalizeFully(contactDetail.getShippingFirstName().toLowerCase() + " " + contactDetail.getShippingLastName().toLowerCase()));
				mHomePhoneTextView.setText(contactDetail.getHomePhoneFormatted());
				mMobilePhoneTextView.setText(contactDetail.getMobilePhoneFormatted());
				// INVISIBLE rather than GONE keeps the row's space; an empty formatted number
				// gives length 0 and hides the view.
				mMobilePhoneTextView.setVisibility(mMobilePhoneTextView.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
				mEmailTextView.setText(contactDetail.getEmailAddress());

				BillingShippingAddress address = contactDetail.getBillingAddress();
				// When an address is null, its view keeps its previous text.
				if (address != null) {
					mBillingAddressTextView.setText(address.getFullAddressFormatted());
				}

				address = contactDetail.getShippingAddress();
				if (address != null) {
					mShippingAddressTextView.setText(address.getFullAddressFormatted());
				}

				// The icons are only ever shown here, never hidden, so their starting state comes
				// from the layout.
				if (contactDetail.getHomePhone() != null && contactDetail.getHomePhone().length() > 0) {
					mHomePhoneCallImageView.setVisibility(View.VISIBLE);
				}

				if (contactDetail.getMobilePhone() != null && contactDetail.getMobilePhone().length() > 0) {
					mMobilePhoneCallImageView.setVisibility(View.VISIBLE);
					mMobilePhoneMessageImageView.setVisibility(View.VISIBLE);

					// The send-card icon is not a bound field, so it is looked up through the
					// activity and wired here.
					ImageView mobileSendCard = (ImageView)(activity.findViewById(R.id.icn_contact_mobile_sendcard));
					mobileSendCard.setVisibility(View.VISIBLE);
					mobileSendCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// contactDetail is final and captured, so the card uses the raw mobile
							// number from this particular load.
							IntentUtils.mobileCard(getActivity(), contactDetail.getMobilePhone());
						}
					});
				}


			}
		}
	}

	@OnClick(R.id.icn_contact_home_phone)
	protected void homePhoneCallClicked(View view) {
		// The call uses the raw home number, not the formatted one shown on screen.
		IntentUtils.call(getActivity(), mContactModel.getContactResult().getContactDetails().getHomePhone());
	}

	@OnClick(R.id.icn_contact_mobile_phone)
	protected void mobilePhoneCallClicked(View view) {
		IntentUtils.call(getActivity(), mContactModel.getContactResult().getContactDetails().getMobilePhone());
	}

	@OnClick(R.id.icn_contact_mobile_message)
	protected void mobilePhoneMessageClicked(View view) {
		// The SMS uses the formatted mobile number, while the call handler uses the raw one.
		IntentUtils.sms(getActivity(), mContactModel.getContactResult().getContactDetails().getMobilePhoneFormatted());
	}

	@OnClick(R.id.vw_detail_email)
	protected void emailClicked(View view) {
		if (mContactModel != null && mContactModel.getContactResult() != null) {
			ContactDetail contactDetail = mContactModel.getContactResult().getContactDetails();

			// A null or empty address means the tap does nothing.
			if (contactDetail != null && contactDetail.getEmailAddress() != null && contactDetail.getEmailAddress().length() > 0) {
				IntentUtils.email(getActivity(), contactDetail.getEmailAddress());
			}
		}
	}

	@OnClick(R.id.vw_detail_shipping_address)
	protected void clickedShippingAddress(View view) {
		if (mContactModel != null && mContactModel.getContactResult() != null && mContactModel.getContactResult().getContactDetails() != null) {
			BillingShippingAddress address = mContactModel.getContactResult().getContactDetails().getShippingAddress();

			if (address != null) {
				// The map query is the text shown in the view, which is getFullAddressFormatted
				// output; the null check only confirms an address exists.
				IntentUtils.map(getActivity(), ((TextView) view).getText().toString());
			}
		}
	}

	@OnClick(R.id.vw_detail_billing_address)
	protected void clickedBillingAddress(View view) {
		if (mContactModel != null && mContactModel.getContactResult() != null && mContactModel.getContactResult().getContactDetails() != null) {
			BillingShippingAddress address = mContactModel.getContactResult().getContactDetails().getBillingAddress();

			if (address != null) {
				IntentUtils.map(getActivity(), ((TextView) view).getText().toString());
			}
		}
	}

	/**
	 * Status 0 opens the add-or-import dialog and status 1 opens the edit screen. Any other value
	 * does nothing, and data is not read in either branch.
	 */
	public void responseToClicked(Object data, int status) {
		switch (status) {
			case 0: {
				Localytics.tagEvent("Add Contact Button Tapped");

				AlertDialog.Builder addContactOrImport = new AlertDialog.Builder(getActivity());
				addContactOrImport.setMessage("Choose to import contact or add new contact.");
				addContactOrImport.setTitle("Add Contact");
				// The dialog has three buttons: positive is Import, neutral is Add and negative is
				// Cancel. Each one dismisses the dialog.
				addContactOrImport.setPositiveButton("Import", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((StackFragmentActivityBase)(getActivity())).startFragment(ImportContactListFragment.newInstance(), "Import Contacts");
						dialog.dismiss();
					}
				});
				addContactOrImport.setNeutralButton("Add", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((StackFragmentActivityBase)(getActivity())).startFragment(AddEditContactFragment.newInstance(), "Add Contact");
						dialog.dismiss();
					}
				});
				addContactOrImport.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				addContactOrImport.show();
				break;
			}

			case 1: {
				// Edit Contact
				Map<String, String> contactDetails = new HashMap<String, String>();
				contactDetails.put("Contact Id", mContactId);
				Localytics.tagEvent("Edit Contact Tapped", contactDetails);

                // The current mContactModel is passed along, and it is still null if the details
                // have not loaded.
                AddEditContactFragment addEditFragment = AddEditContactFragment.newInstance(mContactModel);
				((StackFragmentActivityBase)(getActivity())).startFragment(addEditFragment , "Edit Contact");
				break;
			}
		}
	}

	public void reloadContact() {
		// Progress is shown over mContentView and hidden again in both callbacks.
		showProgressView(mContentView);
		// The request is keyed by the consultant id from the app's secrets and by mContactId,
		// which must already be set.
		networkManager.getContactDetails(getPRApplication().getAppSecrets().getConsultantId(), mContactId, TAG, new NetworkManager.NetworkResponseListener<ContactModel> () {

			@Override
			public void networkRequestCompleted(ContactModel response) {
				// The model is stored first because setContactDetails reads it from the field.
				mContactModel = response;
				setContactDetails();
				hideProgressView();
			}

			@Override
			public void networkRequestFailed(NetworkManager.ResponseError error) {
				hideProgressView();
				// On failure the previous model and the views' current text are left as they were.
				showToast("Unable to retrieve contact details.");
			}
		});

	}
}

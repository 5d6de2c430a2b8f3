/*
 * Lets the user send a contact card to a phone number, which can be prefilled from
 * EXTRA_PHONE_NUMBER. Tapping send builds a JSON body from the stored consultant id and the typed
 * number and passes it to sendMobileCard. Either result shows a toast and finishes the activity,
 * and cancel only finishes. The analytics session opens in onResume and closes in onPause.
 */
package com.solravex.coo.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.interfaces.volley.VolleyNetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SendContactCardActivity extends Activity {

    @InjectView(R.id.contact_card_title_text_view) TextView headerTextView;
    @InjectView(R.id.contact_card_phone_edit_text) EditText phoneNumberEditText;
    @InjectView(R.id.contact_card_send_button) TextView sendButton;
    @InjectView(R.id.contact_card_cancel_button) TextView cancelButton;

    /**
     * Key of the optional intent extra that prefills the phone field; a null or empty value leaves
     * the field as the layout sets it.
     */
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";

    private static final String TAG = SendContactCardActivity.class.getSimpleName();
    private NetworkManager mNetworkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_contact_card);
        ButterKnife.inject(this);
        mNetworkManager = VolleyNetworkManager.getInstance(this);

        // Loaded from assets on each create and applied to all four bound views.
        Typeface GOTHAM_BOOK = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");

        String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        headerTextView.setTypeface(GOTHAM_BOOK);
        cancelButton.setTypeface(GOTHAM_BOOK);
        sendButton.setTypeface(GOTHAM_BOOK);
        phoneNumberEditText.setTypeface(GOTHAM_BOOK);

        if (phoneNumber != null && phoneNumber.length() > 0){
            phoneNumberEditText.setText(phoneNumber);
            phoneNumberEditText.setEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Focus moves to the phone field only when it already has text, for example from the
        // intent extra.
        if (phoneNumberEditText.getText().length() > 0) {
            phoneNumberEditText.requestFocus();
        }
    }

    @OnClick(R.id.contact_card_send_button)
    public void sendContactCard(View view) {
        // Disabled first so a second tap cannot queue another request; it is never re-enabled,
        // because both outcomes finish the activity.
        sendButton.setEnabled(false);

        String consultantId = getPRApplication().getAppSecrets().getConsultantId();

        final String phoneNumber = phoneNumberEditText.getText().toString();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("ConsultantId", consultantId);
            jsonObject.put("CustomerPhoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response body is ignored, because only success or failure matters; phoneNumber is
        // final so the listener can include it in the toast.
        mNetworkManager.sendMobileCard(jsonObject, TAG, new NetworkManager.NetworkResponseListener<Object>() {
            @Override
            public void networkRequestCompleted(Object response) {
                Toast text = Toast.makeText(getApplicationContext(), String.format("Contact card sent to %s", phoneNumber), Toast.LENGTH_SHORT);
                text.show();
                finish();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                Toast.makeText(getApplicationContext(), "Contact card could not be sent", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view currently has focus, since getCurrentFocus
        // can be null.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // Shown right away, before the request completes and shows its own result toast.
        Toast text = Toast.makeText(getApplicationContext(), "Contact Card is being sent", Toast.LENGTH_SHORT);
        text.show();

    }

    @OnClick(R.id.contact_card_cancel_button)
    public void cancelContactCard(View view) {
        finish();
    }

    private PRApplication getPRApplication() {
        // The cast requires the application context to be a PRApplication; anything else throws
        // ClassCastException.
        return (PRApplication)getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Localytics.openSession();
        Localytics.tagScreen("Mobile Card");
        Localytics.upload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike onResume, this does not call upload.
        Localytics.closeSession();
    }
}

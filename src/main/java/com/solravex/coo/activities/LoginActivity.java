/*
 * Login screen: pre-fills saved credentials and checks that both fields are non-empty. It then
 * sends a login request through the Volley-backed NetworkManager while a ProgressView covers the
 * form and the button is disabled. A reply whose GUID is not "-1" stores the GUID, token and
 * credentials on PRApplication and opens HomeActivity. A "-1" GUID or a network failure re-enables
 * the button and shows a toast worded by connectivity. The base GUID check is skipped, since this
 * screen is where the GUID is obtained.
 */
package com.solravex.coo.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.localytics.android.Localytics;
import com.solravex.coo.R;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.interfaces.volley.VolleyNetworkManager;
import com.solravex.coo.model.AppSecrets;
import com.solravex.coo.model.gsonModels.login.LoginModel;
import com.solravex.progressview.ProgressView;

public class LoginActivity extends FragmentActivityBase {

    private final static String TAG = LoginActivity.class.getSimpleName();

    @InjectView(R.id.view_container) View mViewContainer;
    @InjectView(R.id.login_title_text_view) TextView titleTextView;
    @InjectView(R.id.login_username_label_text_view) TextView loginLabelTextView;
    @InjectView(R.id.password_label_text_view) TextView passwordLabelTextView;
    @InjectView(R.id.copyright_text_view) TextView copyrightTextView;
    @InjectView(R.id.consultant_id_edit_text) EditText consultantIdEditText;
    @InjectView(R.id.password_edit_text) EditText passwordEditText;
    @InjectView(R.id.login_button) Button loginButton;

    private NetworkManager mNetworkManager;

    private ProgressView mProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This replaces the base container layout; ButterKnife.inject must follow it, or the
        // required views would not be found and injection would throw.
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        mNetworkManager = VolleyNetworkManager.getInstance(this);

        // The typefaces were loaded by super.onCreate, so they are non-null here.
        titleTextView.setTypeface(GOTHAM_LIGHT);
        loginLabelTextView.setTypeface(GOTHAM_BOOK);
        passwordLabelTextView.setTypeface(GOTHAM_BOOK);
        copyrightTextView.setTypeface(GOTHAM_BOOK);
        loginButton.setTypeface(GOTHAM_BOOK);
        consultantIdEditText.setTypeface(GOTHAM_BOOK);
        passwordEditText.setTypeface(GOTHAM_BOOK);

        // On first launch the credentials setting is switched on once, and the flag is cleared so
        // this block does not run again.
        if(getPRApplication().getFirstAppLaunchSetting()) {
            getPRApplication().setCredentialsSetting(true);
            getPRApplication().setFirstAppLaunchSetting(false);
        }

        if(getPRApplication().getAppSecrets() != null)
        {
            String consultantIdString = getPRApplication().getAppSecrets().getConsultantId();
            if(consultantIdString != null)
            {
                consultantIdEditText.setText(getPRApplication().getAppSecrets().getConsultantId());
            }

            String passwordString = getPRApplication().getAppSecrets().getPassword();
            if(passwordString != null)
            {
                passwordEditText.setText(getPRApplication().getAppSecrets().getPassword());
            }

            // The button is explicitly enabled only when secrets exist; otherwise it keeps
            // whatever state the layout gives it.
            loginButton.setEnabled(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Localytics.tagScreen("Login");
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the intent means later getIntent() calls see the newest launch intent, not the
        // one that first created the activity.
        this.setIntent(intent);
    }

    @OnClick(R.id.login_button)
    public void loginClicked(View v)
    {
        loginUser();
    }

    private void loginUser()
    {
        // Only an empty field is rejected; whitespace-only input passes to the server.
        if(consultantIdEditText.getText().length() == 0)
        {
            Context context = getApplicationContext();
            CharSequence text = "Please Enter Consultant ID.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        else if(passwordEditText.getText().length() == 0)
        {
            Context context = getApplicationContext();
            CharSequence text = "Please Enter password.";
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
        else
        {
            Localytics.tagEvent("Login Button Tapped");

            // The progress view is built once and reused on later attempts.
            if (mProgressView == null) {
                mProgressView = new ProgressView.Builder(this).setView(mViewContainer).build();
            }
            mProgressView.show();

            // The button stays disabled until a reply arrives; loginFailed re-enables it, while
            // success finishes the activity.
            loginButton.setEnabled(false);

            // Clear out any existing cookies
            mNetworkManager.clearCookies();

            // wrap the password in quotes for the login service
            String password = "\"" + passwordEditText.getText().toString() + "\"";

            // make login request
            NetworkManager.NetworkResponseListener<LoginModel> listener =
                    new NetworkManager.NetworkResponseListener<LoginModel>() {
                        // Both callbacks call mProgressView.dismiss(), which relies on the
                        // progress view built above.
                        @Override
                        public void networkRequestCompleted(LoginModel response) {

                            String guid = response.getUserGuid();
                            String authToken = response.getAuthorizationToken();

                            // The service signals rejected credentials with a GUID of "-1" rather
                            // than an error, so this reply goes down the failure path.
                            if (guid.equals("-1")) {
                                loginFailed();
                            } else {
                                //Successfully got the guid
                                mNetworkManager.convertCookies();
                                // Cookies are converted only after success, having been cleared
                                // before the request, so only this session's cookies remain.
                                loginSuccessful(guid, authToken);
                            }
                        }

                        @Override
                        public void networkRequestFailed(NetworkManager.ResponseError error) {
                            loginFailed();
                        }
                    };

            // The unquoted ID is sent, while the password is sent in its quoted form; entering abc
            // sends "abc" with the quotes.
            mNetworkManager.loginUser(
                    consultantIdEditText.getText().toString(),
                    password,
                    TAG, listener);
        }
    }

    private void loginSuccessful(String guid, String authToken)
    {
        mProgressView.dismiss();
        Localytics.tagEvent("User Logging in");
        // The GUID stored here is what FragmentActivityBase.checkGUID tests on later screens.
        getPRApplication().getCurrentUser().setGuid(guid);
        getPRApplication().setAuthorizationToken(authToken);
        getPRApplication().setIsUserLoggedIn(true);
        getPRApplication().setDidLoginFail(false);

        AppSecrets appSecrets = new AppSecrets();
        // The credentials are read from the fields again when the reply arrives and saved
        // unquoted, replacing the previous secrets.
        appSecrets.setConsultantId(consultantIdEditText.getText().toString());
        appSecrets.setPassword(passwordEditText.getText().toString());
        getPRApplication().setNewSecrets(appSecrets);

        // Move to next activity


        Intent myIntent = new Intent(this, HomeActivity.class);
        startActivity(myIntent);
        // Finishing removes the login screen, so Back from HomeActivity does not return to it.
        finish();
    }

    private void loginFailed()
    {
        mProgressView.dismiss();
        getPRApplication().setIsUserLoggedIn(false);
        getPRApplication().setDidLoginFail(true);
        loginButton.setEnabled(true);

        Context context = getApplicationContext();
        CharSequence text = "Unable to log in. ";

        // With the network available the credentials are blamed, giving "Unable to log in. Please
        // check consultant id or password."; otherwise the connection is blamed.
        if(!getPRApplication().isNetworkNotAvailable())
        {
            text = text + "Please check consultant id or password.";
        }
        else
        {
            text = text + "Please check internet connectivity or try again.";
        }

        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    @Override
    protected boolean shouldPerformGUIDCheck() {
        // Returning false stops checkGUID from sending this screen to MainActivity before a GUID
        // exists.
        return false;
    }
}

/*
 * Shows the settings screen: the signed-in user's full name, a toggle for keeping saved
 * credentials, and a logout row. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView. The toggle writes its state straight to the application object, and onDestroy
 * then asks the application whether stored credentials should be deleted. Logout clears network
 * cookies, cache and stored secrets before it opens the login screen.
 */
package com.solravex.coo.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.activities.LoginActivity;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.model.gsonModels.home.User;

public class SettingsFragment extends FragmentBase {


    private static final String TAG = SettingsFragment.class.getSimpleName();

    @InjectView(R.id.linearLayout_Logout) protected LinearLayout logout;
    @InjectView(R.id.label_logged_in_as) protected TextView loginLabelTextView;
    @InjectView(R.id.label_user_fullname) protected TextView fullnameTextView;
    @InjectView(R.id.label_save_userid_password) protected TextView userIdTextView;
    @InjectView(R.id.label_logout) protected  TextView logoutTextView;
    @InjectView(R.id.settingsCredentialToggle) protected  ToggleButton saveCredentialsToggleButton;


    /**
     * The arguments are an empty bundle, and nothing in this class reads them.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment f = new SettingsFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings, container, false);
        // Injection must come before the lines below, because they use the bound fields.
        ButterKnife.inject(this, v);

        loginLabelTextView.setTypeface(activity.getGOTHAM_BOOK());
        userIdTextView.setTypeface(activity.getGOTHAM_BOOK());
        logoutTextView.setTypeface(activity.getGOTHAM_BOOK());
        fullnameTextView.setTypeface(activity.getGOTHAM_BOOK());

        // The toggle starts from the stored setting, so reopening the screen shows the last
        // choice.
        saveCredentialsToggleButton.setChecked(getPRApplication().getCredentialsSetting());
        saveCredentialsToggleButton.setTypeface(activity.getGOTHAM_BOOK());

        // getCurrentUser must return a user here, or reading the full name throws.
        User user = getPRApplication().getCurrentUser();
        fullnameTextView.setText(user.getFullName());

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after the user may have changed the toggle, so the credentials check sees the
        // final setting.
        getPRApplication().checkIfShouldDeleteCredentials();
    }

    @OnClick(R.id.linearLayout_Logout)
    protected void logoutClicked(View v)
    {
        // Session data is cleared before the login screen opens. The current activity is then
        // finished, so it leaves the back stack.
        networkManager.clearCookies();
        networkManager.clearCache();

        getPRApplication().clearSecrets();

        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    @OnClick(R.id.settingsCredentialToggle)
    protected  void credentialsClicked(ToggleButton v){
        // Reads the state after the tap, so the stored setting matches what the toggle now shows.
        getPRApplication().setCredentialsSetting(v.isChecked());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}

package com.pelvalia.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelvalia.player.R;

/**
 * Explains a denied permission and offers a button that opens this app's system settings.
 */
public class LayarSDKFragment$PermissionDialogFragment extends DialogFragment {
    static final String TAG = LayarSDKFragment$PermissionDialogFragment.class.getSimpleName();

    private int messageResId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.messageResId = savedInstanceState.getInt("messageResId", this.messageResId);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setMessage(this.messageResId)
            .setPositiveButton(R.string.no_connection_settings,
                new SettingsClickListener(this)
            );

        return builder.create();
    }

    /**
     * Must be set before the dialog is shown. onCreateDialog reads it as the message.
     */
    public void setMessageResId(int resId) {
        this.messageResId = resId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("messageResId", this.messageResId);
    }

}

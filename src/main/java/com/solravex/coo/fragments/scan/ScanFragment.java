/*
 * Sends the user from this fragment into the SDK's own activity, then takes the fragment off the
 * screen. On API level 18 or lower it instead shows a dialog with the version message, and its OK
 * button dismisses the dialog and removes the fragment. On newer levels launch initializes the SDK
 * and starts its activity. Both paths end in removeScanFragmentFromBackStack.
 */
package com.solravex.coo.fragments.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelvalia.sdk.LayarSDK;
import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;

public class ScanFragment extends FragmentBase {

    private static final String TAG = ScanFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Level 18 and below get only the message dialog, so the SDK is never initialized or
        // started there.
        if (Build.VERSION.SDK_INT <= 18) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.version)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            removeScanFragmentFromBackStack();
                        }
                    });
            builder.show();
        }
        else{
            launch();
        }
    }

    public void launch(){
        // --- Set your OAuth key and secret ---
        String oauthKey = "YOUR_OAUTH_KEY";
        String oauthSecret = "YOUR_OAUTH_SECRET";

        // Initialization runs on every launch, always before the activity is started.
        LayarSDK.initialize(getActivity(), oauthKey, oauthSecret);
        LayarSDK.startLayarActivity(getActivity());
        removeScanFragmentFromBackStack();
    }

    /**
     * Removes this fragment in one committed transaction, then pops the top back-stack entry. It
     * needs an attached activity, because getActivity supplies the fragment manager.
     */
    public void removeScanFragmentFromBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(this);
        trans.commit();
        manager.popBackStack();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}

/*
 * Splash screen that decides where the app goes at startup. onCreate binds views and starts a
 * background copy of a country-specific PDF asset to external storage. It then registers for push
 * and sends the app's version code to the server. If that update check succeeds, the app logs in
 * automatically when the credential setting and stored secrets both exist, and otherwise opens
 * LoginActivity. If the check fails, its status code picks one of three nested dialogs. Every
 * request is tagged with TAG so that onDestroy can cancel it, and the analytics session follows
 * onResume and onPause.
 */
package com.solravex.coo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.interfaces.volley.VolleyNetworkManager;
import com.solravex.coo.model.AppSecrets;
import com.solravex.coo.model.gsonModels.login.LoginModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class MainActivity extends FragmentActivityBase {

    /**
     * Passed to Localytics.registerPush in onCreate to register this install for push messages.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Used as the log tag and also as the request tag, so cancelCurrentRequests(TAG) in onDestroy
     * reaches both the update check and the login call.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    @InjectView(R.id.logo_text_view) TextView logoTextView;
    /**
     * Reset to false on each create and set true only just before the automatic login starts.
     */
    boolean attemptingLogOn;

    private NetworkManager mNetworkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // The copy runs on its own thread, so onCreate continues without waiting for file I/O.
        moveFiles();
        logoTextView.setTypeface(OptimaNovaLTPro_Regular);

        mNetworkManager = VolleyNetworkManager.getInstance(this);
        Localytics.registerPush(SENDER_ID); //for push notifications

        Localytics.handleTestMode(getIntent());
        attemptingLogOn = false;

        // The result of this call decides how the user leaves this screen: success leads to
        // auto-login or LoginActivity, and failure leads to one of the dialogs.
        mNetworkManager.checkForUpdate(getAppVersion(MainActivity.this), TAG, new NetworkManager.NetworkResponseListener<String>() {
            @Override
            public void networkRequestCompleted(String response) {
                // Auto-login needs both checks to pass; if either is false the user goes to
                // LoginActivity, and finish removes this splash screen from the back stack.
                if (getPRApplication().getCredentialsSetting() && getPRApplication().hasAppSecrets()) {
                    attemptingLogOn = true;
                    Log.d(TAG, "attemptingLogOn");
                    getPRApplication().setLocalyticsSessionCustomerId();
                    // Cookies are cleared before the stored credentials are sent; loginComplete
                    // clears them again if the login fails.
                    mNetworkManager.clearCookies();
                    loginUser();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // 404 or 410 shows the maintenance dialog, 409 shows the forced-update dialog, and
                // any other code (for example 500) shows the generic contact-support error.
                switch(error.getStatusCode()) {
                    case 404:
                    case 410:
                        new AppRemovedDialog().show(getSupportFragmentManager(), null);
                        break;
                    case 409:
                        new ForcedUpdateDialog().show(getSupportFragmentManager(), null);
                        break;
                    default:
                        new ContactUsDialog().show(getSupportFragmentManager(), null);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any update check or login still tagged with TAG once the activity is gone.
        mNetworkManager.cancelCurrentRequests(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getClass().getSimpleName(), "Localytics Close Session");
        Localytics.closeSession();
        // Closing and uploading here pairs with the session opened in onResume.
        Localytics.upload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(getClass().getSimpleName(), "Localytics Open Session");
        Localytics.openSession();
        Localytics.tagScreen("Splash");
        Localytics.upload();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so later getIntent calls return it instead of the one that
        // created the activity.
        setIntent(intent);
    }

    private void loginUser() {
        AppSecrets appSettings = getPRApplication().getAppSecrets();

        // The consultant id is sent as stored, but the password is wrapped in literal double
        // quotes: abc is sent as the five characters "abc" including both quote marks.
        mNetworkManager.loginUser(appSettings.getConsultantId(), "\"" + appSettings.getPassword() + "\"", TAG, new NetworkManager.NetworkResponseListener<LoginModel>() {
            @Override
            public void networkRequestCompleted(LoginModel response) {
                String result = response.getUserGuid();
                // A GUID of "-1" counts as a rejected login even though the request itself
                // completed; getUserGuid must not return null here, or equals throws.
                if (result.equals("-1")) {
                    loginComplete(false, null);
                } else {
                    // Cookies are converted and the authorization token stored before
                    // loginComplete, so both are in place when HomeActivity starts.
                    mNetworkManager.convertCookies();
                    getPRApplication().setAuthorizationToken(response.getAuthorizationToken());
                    loginComplete(true, result);
                }
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                loginComplete(false, null);
            }
        });
    }

    /**
     * Both branches finish this activity. On true, the GUID is stored, the user is marked logged
     * in and HomeActivity opens. On false, the failure is flagged, cookies are cleared and
     * LoginActivity opens.
     */
    private void loginComplete(boolean result, String guid) {
        Intent intent;
        if (result) {
            Localytics.tagEvent("User Logging in");
            PRApplication application = getPRApplication();
            // The application flags and the user GUID are only written when getPRApplication
            // returns non-null, but navigation happens either way.
            if(application != null) {
                application.getCurrentUser().setGuid(guid);
                application.setIsUserLoggedIn(true);
                application.setDidLoginFail(false);
            }
            intent = new Intent(MainActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            PRApplication application = getPRApplication();
            if(application != null) {
                application.setIsUserLoggedIn(false);
                application.setDidLoginFail(true);
                mNetworkManager.clearCookies();
            }
            intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void moveFiles() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The target directory is "coo/" under the external storage root, created when
                // absent; copyAssets then writes into it.
                String outFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/coo/";
                File pdfFile = new File(outFile);
                if (!pdfFile.exists() || !pdfFile.isDirectory())
                    pdfFile.mkdir();
                copyAssets(outFile);
            }
        });
        t.start();
    }

    private void copyAssets(String path) {
        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {
            // Country "CA" selects the Canadian asset, and any other country, including an empty
            // one, gets the US asset; both are saved as kits.pdf, and append=false overwrites an
            // earlier copy.
            if (Locale.getDefault().getCountry().equals("CA")) {
                in = assetManager.open("CAN_Kit_Comparison.pdf");
            } else {
                in = assetManager.open("US_Kit_Comparison.pdf");
            }
            File outFile = new File(path + "kits.pdf");
            out = new FileOutputStream(outFile, false);
            copyFile(in, out);
        } catch(IOException e) {
            // An IOException from open or from writing is only printed, and the finally block
            // still closes both streams.
            e.printStackTrace();
        } finally {
            if (in != null) {
                // Each close has its own try, so a failure closing the input stream does not skip
                // closing the output stream.
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read: a
     * 2500-byte asset is written as 1024, 1024 and 452 bytes. The streams are left open for the
     * caller to close.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Generic error dialog shown for any unmapped status code; OK opens LoginActivity and finishes
     * the host activity.
     */
    public static class ContactUsDialog extends DialogFragment {

        /**
         * DialogFragment needs a public no-argument constructor so the framework can re-create it
         * after a configuration change.
         */
        public ContactUsDialog(){ }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("An error has occurred, please contact Example Co support.");
            builder.setTitle("Error");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
            });

            AlertDialog dialog = builder.create();

            return dialog;
        }
    }

    /**
     * Shown for 404 or 410; OK only finishes the host activity, so the app closes without reaching
     * login.
     */
    public static class AppRemovedDialog extends DialogFragment {

        public AppRemovedDialog(){ }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("The COO is currently down for maintenance. Please try back later.");
            builder.setTitle("Attention");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();
                }
            });

            AlertDialog dialog = builder.create();

            return dialog;
        }
    }

    /**
     * Shown for 409; OK finishes the host activity, and a second button may send the user to the
     * store page.
     */
    public static class ForcedUpdateDialog extends DialogFragment {

        public ForcedUpdateDialog(){ }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("A new required update is available, please go to the App Store and update to the newest version.");
            builder.setTitle("Attention");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();
                }
            });

            // The market: URI opens the app's store listing.
            final Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solravex.coo"));
            PackageManager packageManager = getActivity().getPackageManager();
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(playStoreIntent, 0);
            // The "Visit Play Store" button is added only when at least one installed activity can
            // handle the market intent, so devices without a store app see only OK.
            if(resolves.size() > 0) {
                builder.setNeutralButton("Visit Play Store", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(playStoreIntent);
                        getActivity().finish();
                    }
                });
            }
            AlertDialog dialog = builder.create();

            return dialog;
        }
    }
}

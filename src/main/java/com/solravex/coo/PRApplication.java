/*
 * Holds process-wide state for the app: login secrets, the menu and notification repositories,
 * session fields, and flags persisted in SharedPreferences. onCreate gets the network manager and
 * package info, starts the menu and notification loads on worker threads, loads stored secrets,
 * resets the login flags, and then starts Localytics. Activities read and write this shared state
 * through the getters and setters. Methods that touch secrets expect initSecrets to have loaded
 * them first. The country, state and contact lists start empty and are filled later by network
 * callbacks.
 */
package com.solravex.coo;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.localytics.android.Localytics;
import com.solravex.coo.data.AppSecretsRepository;
import com.solravex.coo.data.FileLoadFailedException;
import com.solravex.coo.data.MenuRepository;
import com.solravex.coo.data.NotificationRepository;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.AppSecrets;
import com.solravex.coo.model.MenuItem;
import com.solravex.coo.model.gsonModels.Country;
import com.solravex.coo.model.gsonModels.CountryState;
import com.solravex.coo.model.gsonModels.contacts.ContactListItem;
import com.solravex.coo.model.gsonModels.contacts.ContactListModel;
import com.solravex.coo.model.gsonModels.home.User;

import java.util.ArrayList;
import java.util.List;

public class PRApplication extends Application {

    private static final String TAG = PRApplication.class.getSimpleName();

    /**
     * Static, so it is shared across every activity; it starts true and only activityResumed and
     * activityPaused change it.
     */
    private static boolean activityVisible = true; // flag used to determine if an application is in the foreground.

    /**
     * Keys 37, 38 and 40 are stored together in one preferences file,
     * saveCredentialSettingsFileName, which resolves to "saveCredentialsPrefFile".
     */
    private static String saveCredentialsAuthorizationToken = "savesaveCredentialsAuthorizationTokenPref";
    private static String saveCredentialsPrefString = "saveCredentialsPref";
    private static String saveCredentialSettingsFileName = saveCredentialsPrefString + "File";
    private static String hasClearedSecretsPrefsString = "hasClearedSecretsPrefs";

    /**
     * Each flag below has its own preferences file, named as the key plus "File"; for example, the
     * login flag lives in "isUserLoggedInPrefFile".
     */
    private static String saveSyncContactsPrefString = "saveSyncContactsPref";
    private static String saveSyncContactsFileName = saveSyncContactsPrefString + "File";

    private static String isFirstAppLaunchPrefString = "isFirstAppLaunchPref";
    private static String isFirstAppLaunchFileName = isFirstAppLaunchPrefString + "File";

    private static String isUserLoggedInPrefString = "isUserLoggedInPref";
    private static String isUserLoggedInFileName = isUserLoggedInPrefString + "File";

    private static String didLoginFailPrefString = "didLoginFailPref";
    private static String didLoginFailFileName = didLoginFailPrefString + "File";

    /**
     * Stays null until initSecrets loads a stored file or setNewSecrets assigns a value.
     */
    private AppSecrets secrets;
    private AppSecretsRepository secretRepo;
    private MenuRepository menuRepository;
    private NotificationRepository notificationRepository;

    /**
     * Cached by getMyPackageInfo; it remains null if the package lookup failed.
     */
    private PackageInfo packageInfo;

    private FragmentActivity currentActivity;
    private NetworkManager mNetworkManager;

    private User user;
    private String authorizationToken;
    private String consultantNameForReports;
    /**
     * Held only in memory, separate from the persisted authorization token.
     */
    private String token;
    private Country[] countriesList;
    private CountryState[] countryStateList;
    private ArrayList<ContactListItem> contactsList;

    @Override
    public void onCreate() {
        // The network manager must exist before initCountriesList, initStatesList or
        // initContactsList is called, because they use it without a null check.
        super.onCreate();
        mNetworkManager = NetworkManager.getInstance(this);
        getMyPackageInfo();
        initMenuList();// loads in the background as it needs to read from a file
        initNotifications();// loads in the background as it needs to read from a file
        initSecrets();

        // These flags persist across restarts, so each new process resets them; a login from an
        // earlier process is not carried over.
        setIsUserLoggedIn(false);// initialize isUserLoggedIn to false
        setDidLoginFail(false);

        Localytics.integrate(this);
    }

    public void setLocalyticsSessionCustomerId() {
        // The customer id is sent only once secrets are present and report themselves complete.
        if (hasAppSecrets()) {
            Localytics.setCustomerId(this.getAppSecrets().getConsultantId());
        }
    }

    public void setLocalyticsSessionCustomerName() {
        // getCurrentUser creates an empty User when none is set, so this branch runs even before
        // any user is assigned.
        if (getCurrentUser() != null) {
            Localytics.setIdentifier("customer_name", this.getCurrentUser().getFullName());
        }
    }


    /**
     * isActivityVisible
     * <p/>
     * Method that helps determine if the app is in the foreground or not
     *
     * @return true if the app is in the foreground
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * activityResumed
     * <p/>
     * Basically, this just sets the activityVisible flag to true,
     * marking the application as being in the foreground.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    /**
     * activityPaused
     * <p/>
     * Basically, this just sets the activityVisible flag to false,
     * marking the application as being in the background.
     */
    public static void activityPaused() {
        activityVisible = false;
    }

    public FragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(FragmentActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public User getCurrentUser() {
        // Lazily creates an empty User, so callers never receive null from this getter.
        if (user == null) {
            this.user = new User();
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // Re-sends the customer name to Localytics each time a user is assigned.
        setLocalyticsSessionCustomerName();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthorizationToken() {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        // Returns the empty string when no token was ever saved.
        return preferences.getString(saveCredentialsAuthorizationToken, "");
    }

    public void setAuthorizationToken(String authorizationToken) {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(saveCredentialsAuthorizationToken, authorizationToken);
        // commit writes to disk synchronously on the calling thread and returns only after the
        // write.
        editor.commit();
    }

    public String getConsultantNameForReports() {
        return consultantNameForReports;
    }

    public void setConsultantNameForReports(String name) {
        this.consultantNameForReports = name;
    }

    public void initSecrets() {
        secretRepo = new AppSecretsRepository(this);

        // One-time wipe: the first time the cleared flag is absent, the secrets file is deleted,
        // and the flag is persisted so later launches keep the file. Clearing app data removes the
        // flag and repeats the wipe.
        if (!this.hasClearedSecrets()) {
            secretRepo.deleteSecretsFile();
            this.setHasClearedSecrets(true);
        }

        if (secretRepo.hasSecrets()) {
            try {
                secrets = secretRepo.loadSecrets();
            } catch (FileLoadFailedException e) {
                Log.e(TAG, "Unable to load policy secrets.", e);
            }
        }
    }

    public Boolean getCredentialsSetting() {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        return preferences.getBoolean(saveCredentialsPrefString, false);
    }

    public void setCredentialsSetting(Boolean value) {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(saveCredentialsPrefString, value);
        editor.commit();
    }

    public boolean hasClearedSecrets() {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        return preferences.getBoolean(hasClearedSecretsPrefsString, false);
    }

    public void setHasClearedSecrets(Boolean value) {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(hasClearedSecretsPrefsString, value);
        editor.commit();
    }

    public void checkIfShouldDeleteCredentials() {
        SharedPreferences preferences = getSharedPreferences(saveCredentialSettingsFileName, MODE_PRIVATE);
        // When the user has not chosen to save credentials, the id and password are cleared and
        // persisted. This needs secrets to be non-null.
        if (!preferences.getBoolean(saveCredentialsPrefString, false)) {
            secrets.setConsultantId(null);
            secrets.setPassword(null);

            secretRepo.saveSecrets(secrets);
        }
    }

    public Boolean getIsUserLoggedIn() {
        SharedPreferences preferences = getSharedPreferences(isUserLoggedInFileName, MODE_PRIVATE);
        return preferences.getBoolean(isUserLoggedInPrefString, false);
    }

    public void setIsUserLoggedIn(Boolean value) {
        SharedPreferences preferences = getSharedPreferences(isUserLoggedInFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isUserLoggedInPrefString, value);
        editor.commit();
    }

    public Boolean getDidLoginFail() {
        SharedPreferences preferences = getSharedPreferences(didLoginFailFileName, MODE_PRIVATE);
        return preferences.getBoolean(didLoginFailPrefString, false);
    }

    public void setDidLoginFail(Boolean value) {
        SharedPreferences preferences = getSharedPreferences(didLoginFailFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(didLoginFailPrefString, value);
        editor.commit();
    }

    public Boolean getFirstAppLaunchSetting() {
        SharedPreferences preferences = getSharedPreferences(isFirstAppLaunchFileName, MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first launch until this is set to false.
        return preferences.getBoolean(isFirstAppLaunchPrefString, true);
    }

    public void setFirstAppLaunchSetting(Boolean value) {
        SharedPreferences preferences = getSharedPreferences(isFirstAppLaunchFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isFirstAppLaunchPrefString, value);
        editor.commit();
    }

    public boolean hasAppSecrets() {
        // Both conditions are needed: a loaded object can still lack fields, and isComplete
        // decides whether it is usable.
        return this.secrets != null && this.secrets.isComplete();
    }

    public void setNewSecrets(final AppSecrets secrets) {
        // The field is set on the caller's thread before the save starts. The worker reads the
        // field when it runs, so if a newer value arrives first, the newer one is written. The
        // Localytics call does not wait for the save.
        this.secrets = secrets;
        new Thread() {
            @Override
            public void run() {
                secretRepo.saveSecrets(PRApplication.this.secrets);
            }
        }.start();
        setLocalyticsSessionCustomerId();
    }

    public AppSecrets getAppSecrets() {
        return secrets;
    }

    public boolean isNetworkNotAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports no network when there is no active network, when it is unavailable, or when it
        // is neither connected nor connecting.
        return activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnectedOrConnecting();
    }

    private void initNotifications() {
        // The repository is constructed on a worker thread, so getNotificationRepository returns
        // null until that thread has assigned it.
        new Thread() {
            @Override
            public void run() {
                notificationRepository = new NotificationRepository(PRApplication.this);
            }
        }.start();
    }

    public NotificationRepository getNotificationRepository() {
        return notificationRepository;
    }

    public void initMenuList() {
        // The repository object is created synchronously so getMenuList can always dereference it.
        // Its items are loaded on the worker thread, so an early getMenuList call can run before
        // that load finishes.
        menuRepository = new MenuRepository(this);
        new Thread() {
            @Override
            public void run() {
                try {
                    menuRepository.loadMenuItemsList();
                } catch (Exception ex) {
                    Log.e(TAG, "unable to laod menuItems: " + ex.getMessage(), ex);
                }
            }
        }.start();
    }

    public void saveMenuItemsList() {
        try {
            // Writes on the calling thread; a failure is only logged, and the caller is not told.
            menuRepository.writeMenuItemsList();
        } catch (Exception ex) {
            Log.e(TAG, "unable to wite menu Items: " + ex.getMessage(), ex);
        }
    }

    public List<MenuItem> getMenuList() {
        return menuRepository.getMenuItems();
    }

    private PackageInfo getMyPackageInfo() {
        // The lookup runs at most once after a success; after a NameNotFoundException the method
        // returns null and tries again on the next call.
        if (this.packageInfo == null) {
            try {
                this.packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "can't get my package info: " + e.getLocalizedMessage(), e);
            }
        }
        return this.packageInfo;
    }

    public String getVersionName() {
        // Throws if the package lookup failed, because versionName is read from the returned info
        // without a check.
        return getMyPackageInfo().versionName;
    }

    public boolean isTestOrDebugOnly() {
        // Reads the packageInfo field directly, so it relies on onCreate having filled it in.
        return isFlagSet(packageInfo.applicationInfo.flags, ApplicationInfo.FLAG_DEBUGGABLE)|| isFlagSet(packageInfo.applicationInfo.flags, ApplicationInfo.FLAG_TEST_ONLY);
    }

    private boolean isFlagSet(int val, int flag) {
        // True only when every bit of flag is set in val. For example, flags 0x102 matches
        // FLAG_DEBUGGABLE (0x2) and FLAG_TEST_ONLY (0x100).
        return (val & flag) == flag;
    }


    public void clearSecrets() {
        // Resets both login flags, then clears the id and password and saves synchronously, unlike
        // setNewSecrets, which saves on a worker thread.
        this.setDidLoginFail(false);
        this.setIsUserLoggedIn(false);
        secrets.setConsultantId(null);
        secrets.setPassword(null);
        secretRepo.saveSecrets(secrets);
    }

    public void setSyncContactsSetting(boolean value) {
        SharedPreferences preferences = getSharedPreferences(saveSyncContactsFileName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(saveSyncContactsPrefString, value);
        // The setting is committed before anything else runs, so getSyncContactsSetting reflects
        // it at once.
        editor.commit();

        if (value) {
            new Thread() {
                public void run() {

                }
            }.start();
        }
    }

    public boolean getSyncContactsSetting() {
        SharedPreferences preferences = getSharedPreferences(saveSyncContactsFileName, MODE_PRIVATE);
        return preferences.getBoolean(saveSyncContactsPrefString, false);
    }

    public Country[] getCountriesList() {
        return this.countriesList;
    }
    public CountryState[] getStatesList() {
        return this.countryStateList;
    }
    public void initCountriesList() {
        // Fetches only when the list is null or empty. An empty array is assigned at once so
        // getCountriesList returns non-null while the request is pending. On failure the array
        // stays empty, so a later call requests again.
        if (this.countriesList == null || this.countriesList.length == 0) {
            this.countriesList = new Country[0];
            mNetworkManager.getCountriesList(TAG, new NetworkManager.NetworkResponseListener<Country[]>() {
                @Override
                public void networkRequestCompleted(Country[] countries) {
                    PRApplication.this.countriesList = countries;
                }

                @Override
                public void networkRequestFailed(NetworkManager.ResponseError error) {
                }
            });
        }
    }
    public void initStatesList() {
        // Same scheme as initCountriesList: an empty placeholder is set immediately, the response
        // replaces it, and a failed request leaves it empty so the next call retries.
        if (this.countryStateList == null || this.countryStateList.length == 0) {
            this.countryStateList = new CountryState[0];
            mNetworkManager.getStatesList(TAG, new NetworkManager.NetworkResponseListener<CountryState[]>() {
                @Override
                public void networkRequestCompleted(CountryState[] countryStates) {
                    PRApplication.this.countryStateList = countryStates;
                }

                @Override
                public void networkRequestFailed(NetworkManager.ResponseError error) {
                }
            });
        }
    }
    public ArrayList<ContactListItem> getContactsList() {
        // The first call starts the fetch and returns the empty list made by initContactsList;
        // that same list is filled when the response arrives.
        if (contactsList == null) {
            initContactsList();
        }
        return this.contactsList;
    }
    public void setContactsList(ArrayList<ContactListItem> results) {
        this.contactsList = results;
    }

    public void initContactsList() {
        // Requires secrets to be loaded, because the consultant id is read from them without a
        // null check. The response is added to the existing list instance, so callers already
        // holding the list see the new items.
        if (contactsList == null || contactsList.size() <= 0) {
            this.contactsList = new ArrayList<ContactListItem>();
            mNetworkManager.getContacts(this.getAppSecrets().getConsultantId(), TAG, new NetworkManager.NetworkResponseListener<ContactListModel>() {
                @Override
                public void networkRequestCompleted(ContactListModel contactListModel) {
                    PRApplication.this.contactsList.addAll(contactListModel.getContactList());
                }


                @Override
                public void networkRequestFailed(NetworkManager.ResponseError error) {
                }
            });
        }
    }
}

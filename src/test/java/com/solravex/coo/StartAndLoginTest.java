/*
 * Runs the real launch activity against the stub server from the test base and follows the
 * activities it starts: to login, to home, or to a blocking dialog when the server sets a minimum
 * version or withdraws the app. Log-in tests type into the login screen through shared helpers,
 * then check toasts, started activities and the application's logged-in state. Saved credentials
 * are read back through the secrets repository, and the menu through the data file store and its
 * serializer, as a new start would read them. Background work is awaited by polling conditions
 * with waitFor rather than by assuming an order.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.activities.LoginActivity;
import com.solravex.coo.activities.MainActivity;
import com.solravex.coo.data.AppSecretsRepository;
import com.solravex.coo.data.DataFileDb;
import com.solravex.coo.data.MenuSerializer;
import com.solravex.coo.model.AppSecrets;
import com.solravex.coo.model.DocumentsCategoryType;
import com.solravex.coo.model.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start: the splash's version check, logging in by hand and with saved credentials,
 * the home screen and logging out.
 */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void withoutSavedCredentialsTheSplashOpensTheLoginScreen() throws Exception {
        LoginActivity login = splashToLogin();
        // An empty ID field shows that nothing was prefilled from saved credentials.
        assertEquals("", ((EditText) login.findViewById(R.id.consultant_id_edit_text)).getText().toString());
    }

    @Test
    public void rightPasswordOpensHomeWithTheConsultantAndTheMenu() throws Exception {
        HomeActivity home = logIn();
        // First and last name sit on separate lines of one text view.
        assertEquals(ACCOUNT_FIRST_NAME + "\n" + ACCOUNT_LAST_NAME, text(home, R.id.home_consultant_name_textview));
        // The three newest current articles below a header row.
        RecyclerView news = (RecyclerView) home.findViewById(R.id.home_news_recycler_view);
        // The adapter is set asynchronously, so the wait gets past both the unset adapter and the
        // header-only state.
        waitFor(() -> news.getAdapter() != null && news.getChildCount() > 1);
        assertEquals(4, news.getAdapter().getItemCount());
        assertEquals("Spring Collection Now Available", text(home, R.id.home_news_title_text_view));
        ListView menu = (ListView) home.findViewById(R.id.left_menu_drawer);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) menu.getAdapter().getItem(i)).getHeaderText());
        }
        assertTrue(titles.toString(), titles.contains("Contacts"));
        // The consultant's picture from the server; Volley's image loader hands it on 100 ms later.
        android.widget.ImageView picture = (android.widget.ImageView) home.findViewById(R.id.img_consultant_image);
        // letTheClockRun advances the scheduler so the delayed delivery fires. The 96 px width
        // shows that the decoded server picture was set.
        waitFor(() -> {
            letTheClockRun(100);
            return picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap() != null
                    && ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96;
        });
    }

    @Test
    public void wrongPasswordStaysOnLoginAndSaysSo() throws Exception {
        LoginActivity login = splashToLogin();
        typeAndLogin(login, ACCOUNT_ID, "not-the-password");
        // The button is enabled again when the failed request returns, which is the signal to
        // check the toast.
        waitFor(() -> login.findViewById(R.id.login_button).isEnabled());
        assertEquals("Unable to log in. Please check consultant id or password.", ShadowToast.getTextOfLatestToast());
        // No activity was started, so home never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(((PRApplication) RuntimeEnvironment.getApplication()).getIsUserLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = splashToLogin();
        // Each empty field is refused with its own toast, and the button is left enabled.
        typeAndLogin(login, "", "whatever");
        assertEquals("Please Enter Consultant ID.", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, ACCOUNT_ID, "");
        assertEquals("Please Enter password.", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void savedCredentialsAreKeptEncryptedAndGoStraightToHome() throws Exception {
        logIn();
        // The log-in saves the credentials on a background thread; read them back as a new
        // start would.
        PRApplication app = (PRApplication) RuntimeEnvironment.getApplication();
        AppSecretsRepository repository = new AppSecretsRepository(app);
        // A one-element array lets the lambda store the loaded secrets for the asserts after the
        // wait.
        final AppSecrets[] saved = new AppSecrets[1];
        // Waits for both a stored file and a complete decoded value, so a half-written save is
        // never asserted on.
        waitFor(() -> repository.hasSecrets() && (saved[0] = repository.loadSecrets()) != null && saved[0].isComplete());
        assertEquals(ACCOUNT_ID, saved[0].getConsultantId());
        assertEquals(ACCOUNT_PASSWORD, saved[0].getPassword());
        byte[] file = Files.readAllBytes(new File(app.getFilesDir(), "pr_info.json.enc").toPath());
        // Reading the stored file as UTF-8 text checks that the password cannot be read from it
        // directly.
        assertFalse(new String(file, StandardCharsets.UTF_8).contains(ACCOUNT_PASSWORD));

        // Loads the saved secrets into the application as a new start would, and keeps the token
        // they yield for comparison.
        app.initSecrets();
        String firstToken = app.getAuthorizationToken();
        // With saved credentials, the launch activity skips login and starts home directly.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeActivity home = followStart(splash, HomeActivity.class);
        waitFor(() -> text(home, R.id.home_consultant_name_textview).contains(ACCOUNT_FIRST_NAME));
        // The party screens send the token that this log-in was given.
        assertNotEquals(firstToken, app.getAuthorizationToken());
    }

    @Test
    public void theMenuIsReadBackInTheOrderItWasSaved() throws Exception {
        PRApplication app = (PRApplication) RuntimeEnvironment.getApplication();
        DataFileDb files = new DataFileDb(app);
        List<MenuItem> saved = menuSavedAtStart(app, files);
        // Reversing gives an order that the start did not save, so a matching first entry shows
        // that the saved order is kept.
        Collections.reverse(saved);
        files.writeDataFile("menuItems.json", new MenuSerializer().serializeList(saved));

        // The rebuild from the saved file is asynchronous, hence the wait.
        app.initMenuList();
        waitFor(() -> !app.getMenuList().isEmpty());
        assertEquals(saved.get(0).getHeaderText(), app.getMenuList().get(0).getHeaderText());
    }

    @Test
    public void savedMenuEntriesThatTheAppNoLongerHasAreDropped() throws Exception {
        PRApplication app = (PRApplication) RuntimeEnvironment.getApplication();
        DataFileDb files = new DataFileDb(app);
        List<MenuItem> menu = menuSavedAtStart(app, files);
        List<MenuItem> old = new ArrayList<MenuItem>(menu);
        // Two entries with ids 901 and 902, which the app does not define, are put in front.
        old.add(0, new MenuItem(app, 901, "Old Screen", "", "", ""));
        old.add(0, new MenuItem(app, 902, "Older Screen", "", "", ""));
        files.writeDataFile("menuItems.json", new MenuSerializer().serializeList(old));

        app.initMenuList();
        // The wait ends once the app has rewritten the file without them, back to the original
        // count.
        waitFor(() -> savedMenuSize(files) == menu.size());
        assertEquals(menu.size(), app.getMenuList().size());
    }

    /** The menu, once the start has loaded it and saved it. */
    private static List<MenuItem> menuSavedAtStart(PRApplication app, DataFileDb files) throws Exception {
        // Waits until the in-memory menu is loaded and the saved file holds the same number of
        // entries.
        waitFor(() -> !app.getMenuList().isEmpty() && savedMenuSize(files) == app.getMenuList().size());
        // A copy, so callers can reorder it without touching the application's list.
        return new ArrayList<MenuItem>(app.getMenuList());
    }

    /** How many entries the saved menu list holds; -1 while there is none whole. */
    private static int savedMenuSize(DataFileDb files) {
        try {
            // Exceptions from reading or parsing are swallowed so that waitFor can keep polling.
            return new MenuSerializer().deserializeList(files.readDataFile("menuItems.json")).size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void versionBelowTheMinimumShowsTheForcedUpdate() throws Exception {
        // One above the installed version code is the smallest value that forces the update.
        server.setMinimumVersionCode(BuildConfig.VERSION_CODE + 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("A new required update is available"));
    }

    @Test
    public void withdrawnAppShowsTheMaintenanceNotice() throws Exception {
        server.setWithdrawn(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("down for maintenance"));
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() throws Exception {
        HomeActivity home = logIn();
        // Settings opens from the options menu. The logout row appears once its screen is
        // attached.
        shadowOf(home).clickMenuItem(R.id.menu_home_settings);
        waitFor(() -> home.findViewById(R.id.linearLayout_Logout) != null);
        home.findViewById(R.id.linearLayout_Logout).performClick();
        followStart(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logging out clears the stored secrets as well as leaving home.
        assertFalse(((PRApplication) RuntimeEnvironment.getApplication()).hasAppSecrets());
    }

    @Test
    public void theMenuOpensAScreenAndBackReturnsHome() throws Exception {
        HomeActivity home = logIn();
        String homeTitle = text(home, R.id.action_bar_title);
        openMenuItem(home, "Documents");
        assertEquals("Documents", text(home, R.id.action_bar_title));
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // The documents screen lists the lingerie category first.
        assertEquals(DocumentsCategoryType.LINGERIE, list.getAdapter().getItem(0));

        // Back pops the documents screen, so its list is gone and the home title returns.
        home.onBackPressed();
        idle();
        assertEquals(homeTitle, text(home, R.id.action_bar_title));
        assertNull(home.findViewById(android.R.id.list));
    }

    @Test
    public void turningTheScreenKeepsTheOpenScreenOnce() throws Exception {
        HomeActivity home = logIn();
        // A home built from the login's intent, so that recreate acts on a controller the test
        // holds.
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        openMenuItem(turned.get(), "Documents");
        // recreate destroys the activity and rebuilds it from saved state. A single back-stack
        // entry shows the screen was restored, not added a second time.
        turned.recreate();
        idle();
        assertEquals(1, turned.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Documents", text(turned.get(), R.id.action_bar_title));
    }

    @Test
    public void turningSavedCredentialsOffInSettingsLeadsToLoginNextTime() throws Exception {
        HomeActivity home = logIn();
        shadowOf(home).clickMenuItem(R.id.menu_home_settings);
        idle();
        ToggleButton toggle = (ToggleButton) home.findViewById(R.id.settingsCredentialToggle);
        // Saving credentials is on after a log-in.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        home.onBackPressed();
        idle();

        // With the toggle off, the next launch goes to login with an empty ID field.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = followStart(splash, LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.consultant_id_edit_text)).getText().toString());
    }
}

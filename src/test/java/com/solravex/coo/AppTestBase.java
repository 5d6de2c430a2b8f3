package com.solravex.coo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.activities.LoginActivity;
import com.solravex.coo.activities.MainActivity;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.interfaces.volley.VolleyNetworkManager;
import com.solravex.coo.model.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The app's screens against the stub back-end (see AppTestRunner), with helpers to wait for
 * answers and follow the activities the app starts. All tests share one sandbox configuration:
 * the JDK's TLS (the scanner's https to the stub server; Conscrypt breaks its start-up in this
 * JVM) and native graphics (the scanner's JPEGs); the app's cookie handler is process-wide, and a
 * second sandbox would install its own.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static final StubServer server = AppTestRunner.SERVER;

    // An account in stubs/server/data/stub-server-data.json.
    protected static final String ACCOUNT_ID = "100200";
    protected static final String ACCOUNT_PASSWORD = "sunflower7";
    protected static final String ACCOUNT_FIRST_NAME = "Dana";
    protected static final String ACCOUNT_LAST_NAME = "Whitfield";

    @Before
    public void resetServer() {
        server.setMinimumVersionCode(1);
        server.setWithdrawn(false);
    }

    /**
     * The app's NetworkManager outlives a test; its requests still in flight are let finish here,
     * so that their answers reach this test's screens rather than the next test's looper, and the
     * queue and the image loader hold no request that would make the next test's images wait.
     */
    @After
    public void finishRequests() throws Exception {
        Field queueField = VolleyNetworkManager.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(NetworkManager.getInstance(RuntimeEnvironment.getApplication()));
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> inFlight = (Set<?>) current.get(queue);
        waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
        // Volley's image loader hands its answers on after a short delay, and stops handing any on
        // if that delayed task is dropped with the test's looper.
        letTheClockRun(1000);
    }

    /** Runs the main looper until the condition holds; Volley answers arrive there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the next activity the given one starts, and gives its intent. */
    protected static Intent startedBy(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T followStart(Activity from, Class<T> expected) throws Exception {
        Intent next = startedBy(from);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }

    protected static LoginActivity splashToLogin() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        return followStart(splash, LoginActivity.class);
    }

    protected static void typeAndLogin(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.consultant_id_edit_text)).setText(id);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
    }

    /** Logs the seed account in from the splash and waits for the home screen's consultant. */
    protected static HomeActivity logIn() throws Exception {
        LoginActivity login = splashToLogin();
        typeAndLogin(login, ACCOUNT_ID, ACCOUNT_PASSWORD);
        HomeActivity home = followStart(login, HomeActivity.class);
        waitFor(() -> text(home, R.id.home_consultant_name_textview).contains(ACCOUNT_FIRST_NAME));
        return home;
    }

    /** Chooses the navigation menu's entry with the given title, as a user's tap would. */
    protected static void openMenuItem(HomeActivity home, String title) {
        clickMenuItem(home, title);
        idle();
    }

    /** Taps the navigation menu's item with that title; what it starts waits for the looper. */
    protected static void clickMenuItem(HomeActivity home, String title) {
        ListView menu = (ListView) home.findViewById(R.id.left_menu_drawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getHeaderText().equals(title)) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /** Runs what is due on the main looper: click handlers' posts, fragment transactions. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run that long, running what falls due meanwhile. */
    protected static void letTheClockRun(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment the home screen shows now. */
    protected static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with that id under the root. */
    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** A tap; the looper then runs, as ButterKnife's listeners take no second tap before. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }
}

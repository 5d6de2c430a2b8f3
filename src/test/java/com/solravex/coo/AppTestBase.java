package com.solravex.coo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The app's screens against the stub back-end (see AppTestRunner), with helpers to wait for
 * answers and follow the activities the app starts.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    protected static final StubServer server = AppTestRunner.SERVER;

    @Before
    public void resetServer() {
        server.setMinimumVersionCode(1);
        server.setWithdrawn(false);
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

    /** Launches the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T followStart(Activity from, Class<T> expected) throws Exception {
        final Activity source = from;
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(source).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            fail("started " + next[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next[0]);
        return controller.setup().get();
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}

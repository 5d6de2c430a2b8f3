/*
 * Drives the scanner screen through the shared test base and the stub server's routes. Each test
 * tracks the party card, taps an augment at the place given by two coordinates, then follows the
 * activity or intent that the tap starts and checks what it sends. Screenshot tests go through the
 * capture button, the picture activity and its share menu. The Facebook and Twitter tests check
 * either intents or the posts recorded by the Facebook library's request class. Share and post
 * counts are read before each action so that only the new entry is checked, and the process-wide
 * player configuration is cleared after every test.
 */
package com.solravex.coo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Session;
import com.pelvalia.ScreenshotActivity;
import com.pelvalia.ShareOnFacebookActivity;
import com.pelvalia.ShareSocialActivity;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.ScannerRoutes;

/**
 * What the spring party invitation card offers once the scanner tracks it: a picture of the view
 * with the SDK's watermark, sent to the layer's developer with a message or to an app, and the
 * party's link posted on Facebook or Twitter. The card's augments are tapped where the tracker
 * shows them: the camera at the upper left, Facebook at the upper right, Twitter below the middle.
 */
public class ScreenshotShareTest extends AppTestBase {

    /**
     * The image fed to the scanner and the name it is tracked under; scanAndTrack always receives
     * the two together.
     */
    private static final String CARD_FILE = "scanner-partycard.png";
    private static final String CARD_NAME = "partycard";
    /**
     * The link carried by the card's Facebook and Twitter shares. The tests compare it as is,
     * URL-encoded inside the browser sharer address, and inside the tweet text.
     */
    private static final String PARTY_LINK = "http://shop.vendor.example/spring-party";

    /**
     * Set by trackCard: the open scanner screen, and the card image bytes that keepShowing feeds
     * again while taps are retried.
     */
    private ScannerScreen screen;
    private byte[] card;

    @Before
    public void prepare() {
        // Prepares the stub server for the scanner before any screen is opened.
        ScannerScreen.prepare(server);
    }

    @After
    public void untagAndForgetTheFacebookUser() {
        // PlayerConfig is a single shared instance. If the tag were not cleared, the next Facebook
        // tap would post in the app instead of opening the browser, and a leftover callback URL
        // would end the Facebook test's wait too early.
        PlayerConfig.getInstance().setCustomTag(null);
        PlayerConfig.getInstance().setCallbackUrl(null);
    }

    @Test
    public void aScreenshotWithTheWatermarkGoesToTheDeveloperWithTheMessageTyped() throws Exception {
        ScreenshotActivity shot = takeScreenshot();
        // The picture activity receives the saved file's location as its "path" extra. The same
        // file is later compared byte for byte with the upload.
        String path = shot.getIntent().getStringExtra("path");
        assertWatermarked(BitmapFactory.decodeFile(path));

        // The developer target is matched by its localized menu title, so the test follows the
        // string resource rather than a fixed text.
        chooseShareTarget(shot, RuntimeEnvironment.getApplication().getString(R.string.share_to_developer));
        ShareSocialActivity share = followStart(shot, ShareSocialActivity.class);
        ((EditText) share.findViewById(R.id.share_message)).setText("The card looks great \u2013 see you at the party!");
        // Shares are counted before sending, so get(shares) below reads this upload even if
        // earlier ones are still in the stub's list.
        int shares = ScannerRoutes.of(server).shares().size();
        share.findViewById(R.id.share_send).performClick();
        // resultAlert waits until the progress dialog is gone, so the message checked here is the
        // upload's outcome.
        AlertDialog result = resultAlert();
        assertEquals(share.getString(R.string.share_success_message), shadowOf(result).getMessage().toString());

        ScannerRoutes.Share upload = ScannerRoutes.of(server).shares().get(shares);
        // The upload carries the layer name, the typed message with its en dash intact, the share
        // type, the service and the layer title as form fields, and the screenshot as its file
        // part.
        assertEquals("springinvite", upload.layer);
        assertEquals("The card looks great \u2013 see you at the party!", upload.fields.get("message"));
        assertEquals("screenshot", upload.fields.get("share_type"));
        assertEquals("developer", upload.fields.get("services"));
        assertEquals("Spring Party Invitation", upload.fields.get("title"));
        assertArrayEquals(Files.readAllBytes(Paths.get(path)), upload.files.get("screenshot"));

        // Confirming the success alert closes the share screen. idle runs the queued click
        // handling before the check.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aScreenshotSharedToAnAppGoesToItAsAFile() throws Exception {
        // Registers a fake app that accepts ACTION_SEND for any image type, so the share menu
        // lists it under the label Photos.
        ComponentName photos = new ComponentName("com.example.photos", "com.example.photos.ShareActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(photos).nonLocalizedLabel = "Photos";
        IntentFilter takesImages = new IntentFilter(Intent.ACTION_SEND);
        takesImages.addCategory(Intent.CATEGORY_DEFAULT);
        takesImages.addDataType("image/*");
        packages.addIntentFilterForActivity(photos, takesImages);

        ScreenshotActivity shot = takeScreenshot();
        chooseShareTarget(shot, "Photos");
        // Picking an app sends the screenshot file itself as EXTRA_STREAM, as a file URI built
        // from the same path extra.
        Intent sent = shadowOf(shot).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(photos, sent.getComponent());
        assertEquals(Uri.fromFile(new File(shot.getIntent().getStringExtra("path"))), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back on the scanner, the back key first closes the screenshot mode.
        screen.scanner.onBackPressed();
        idle();
        // The capture button is gone while the layer stays loaded and the scanner keeps running,
        // so only the screenshot mode was closed.
        assertNull(screen.scanner.findViewById(R.id.screenshot_button));
        assertNotNull(screen.sdk.getCurrentLayer());
        assertFalse(screen.scanner.isFinishing());
    }

    @Test
    public void sharingOnFacebookOpensTheSessionReadsTheUserAndPostsTheLink() throws Exception {
        // A player app that tags itself (as the SDK's player application does) posts in the app.
        PlayerConfig.getInstance().setCustomTag("coo");
        trackCard();
        // Posts are counted first, so get(posts) below reads the one this share makes.
        int posts = Request.sentPosts().size();
        // The upper-right augment starts the Facebook share screen, which shows the card's title
        // and description.
        tapUntilStarted(0.8f, 0.3f);
        ShareOnFacebookActivity facebook = followStart(screen.scanner, ShareOnFacebookActivity.class);
        assertEquals("Spring Party", text(facebook, R.id.share_facebook_title));
        assertEquals("Join my spring party", text(facebook, R.id.share_facebook_description));

        // The share activity finishes on its own. The test user's id turning up as the callback
        // URL marks that the session opened and the user was read.
        waitFor(() -> facebook.isFinishing() && Session.TEST_USER_ID.equals(PlayerConfig.getInstance().getCallbackUrl()));
        Bundle post = Request.sentPosts().get(posts);
        assertEquals(PARTY_LINK, post.getString("link"));
        assertEquals("Spring Party", post.getString("name"));
        assertEquals("Join my spring party", post.getString("description"));
        // Success is reported here as a toast, not as the alert used by the developer upload.
        assertEquals(facebook.getString(R.string.share_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSharesInTheBrowserWithoutTheTagAndTwitterInItsAppOrOnTheWeb() throws Exception {
        trackCard();
        // With no custom tag, the Facebook augment opens the mobile sharer in the browser, with
        // the link URL-encoded as its u parameter.
        Intent facebook = tapForIntent(0.8f, 0.3f);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("http://m.facebook.com/sharer.php?u=" + Uri.encode(PARTY_LINK), facebook.getDataString());

        // While no app handles plain-text sends, the Twitter augment opens a twitter.com page with
        // the link and the text as query parameters.
        Uri tweet = tapForIntent(0.5f, 0.7f).getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals(PARTY_LINK, tweet.getQueryParameter("url"));
        assertEquals("Join my spring party", tweet.getQueryParameter("text"));

        // Once an activity in the Twitter package accepts text/plain sends, the same tap targets
        // it directly. Its text joins the description, the link and a hashtag with spaces.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.ComposerActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(twitter);
        IntentFilter takesText = new IntentFilter(Intent.ACTION_SEND);
        takesText.addCategory(Intent.CATEGORY_DEFAULT);
        takesText.addDataType("text/plain");
        packages.addIntentFilterForActivity(twitter, takesText);
        Intent app = tapForIntent(0.5f, 0.7f);
        assertEquals(twitter, app.getComponent());
        assertEquals("Join my spring party " + PARTY_LINK + " #layar", app.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---- the screens ----

    private void trackCard() throws Exception {
        // Must run before any tap, because it sets screen and card, which the helpers below read.
        screen = ScannerScreen.open();
        card = screen.scanAndTrack(CARD_FILE, CARD_NAME);
    }

    /** Taps the card's augment at that place (once its picture is drawn) until it starts an activity. */
    private Intent tapForIntent(float x, float y) throws Exception {
        tapUntilStarted(x, y);
        return shadowOf(screen.scanner).getNextStartedActivity();
    }

    private void tapUntilStarted(float x, float y) throws Exception {
        // The check only peeks at the next started activity, so the intent stays queued for
        // tapForIntent or followStart to take.
        screen.keepShowing(card, () -> {
            screen.tap(x, y);
            return shadowOf(screen.scanner).peekNextStartedActivity() != null;
        });
    }

    /** The alert that tells the upload's result, once the upload's progress dialog is gone. */
    private static AlertDialog resultAlert() throws Exception {
        // While the upload runs, the latest alert is its ProgressDialog, which is a subclass of
        // AlertDialog. The wait ends once a later, plain alert has replaced it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Tracks the card, taps its camera augment, then the capture button, and opens the picture. */
    private ScreenshotActivity takeScreenshot() throws Exception {
        trackCard();
        // The camera augment sits at the upper left. The tap repeats until the screenshot button
        // appears.
        screen.keepShowing(card, () -> {
            screen.tap(0.2f, 0.3f);
            return screen.scanner.findViewById(R.id.screenshot_button) != null;
        });
        screen.scanner.findViewById(R.id.screenshot_button).performClick();
        // After the capture, the card keeps being shown until the picture activity has been
        // started.
        screen.keepShowing(card, () -> shadowOf(screen.scanner).peekNextStartedActivity() != null);
        return followStart(screen.scanner, ScreenshotActivity.class);
    }

    /** Taps Share on the picture and chooses the target with that title in the menu. */
    private static void chooseShareTarget(Activity shot, String title) {
        shot.findViewById(R.id.screenshot_share).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = findList(menu.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The share dialog's list holds MenuItem entries. String.valueOf turns the
            // CharSequence title into a String so equals can match it.
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // idle lets the click's handler run, so the target's activity or intent is started
                // before the caller inspects it.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no entry has that title, for example when a fake app's intent filter
        // did not match.
        throw new AssertionError("no share target " + title);
    }

    /**
     * Depth-first search of the view tree. It returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The SDK's watermark is drawn in the picture's bottom right corner, inside the padding: its
     * pixels are there (as the JPEG keeps them), and the rest of the frame is the camera's view.
     */
    private static void assertWatermarked(Bitmap picture) {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap watermark = BitmapFactory.decodeResource(app.getResources(), R.drawable.layar_watermark);
        int padding = app.getResources().getDimensionPixelSize(R.dimen.watermark_padding);
        // The mark's top-left corner is placed so that the mark ends padding pixels in from the
        // bottom-right. For example, a 640x480 picture, a 100x40 mark and 8 px padding give left
        // 532 and top 432.
        int left = picture.getWidth() - watermark.getWidth() - padding;
        int top = picture.getHeight() - watermark.getHeight() - padding;
        long difference = 0;
        int opaque = 0;
        for (int y = 0; y < watermark.getHeight(); y++) {
            for (int x = 0; x < watermark.getWidth(); x++) {
                int mark = watermark.getPixel(x, y);
                // Only fully opaque mark pixels are compared, and only their red channel, so
                // blended edges add nothing to the total.
                if (Color.alpha(mark) == 255) {
                    difference += Math.abs(Color.red(mark) - Color.red(picture.getPixel(left + x, top + y)));
                    opaque++;
                }
            }
        }
        // A fully transparent mark would leave opaque at zero and make the long division below
        // throw.
        assertTrue(opaque > 0);
        // Integer mean of the red differences; anything below 24 out of 255 passes. For example, a
        // total of 4600 over 200 pixels gives 23, which passes.
        assertTrue("mean difference " + difference / opaque, difference / opaque < 24);
    }
}

package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvalia.core.scenegraph.DetachmentResult;
import com.pelvalia.core.scenegraph.Node;
import com.pelvalia.core.scenegraph.SceneGraph;
import com.pelvalia.core.scenegraph.drivers.AABBFitDriver;
import com.pelvalia.player.R;
import com.pelvalia.player.fragments.ARFragment;
import com.pelvalia.player.fragments.ArSceneFragment;
import com.pelvalia.player.rendering.ARRenderer;
import com.pelvalia.player.scenegraph.PoiNode;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.function.Function;

/**
 * The pop-out of the tracked lookbook cover: the detach button takes the page off the camera's
 * picture and shows it smaller in front of the user, where a pinch scales it, a finger moves it,
 * two fingers turn it and shove it back, until the button puts it on the tracked page again. The
 * page's size on the screen is read from its dress augment's place in the scene (its size over
 * its distance, as the perspective draws it); the gestures act on the pop-out's fit driver.
 */
public class PopOutTest extends AppTestBase {

    private ScannerScreen screen;
    private byte[] page;

    @Before
    public void prepare() {
        ScannerScreen.prepare(server);
    }

    @Test
    public void aPopOutShowsThePageSmallerAPinchScalesItAndClosingRestoresIt() throws Exception {
        popOut();
        float tracked = sizeBefore;
        // Half the size, settled half again as far away as the tracked page.
        float popped = apparentSize();
        assertEquals(tracked / 3, popped, tracked * 0.01f);

        // Two fingers one above the other spread to twice their distance: the page grows with
        // them (from where the pinch detector takes them, past its slop).
        twoFingers(t -> turned(100 + 100 * t, 90), true);
        assertTrue(driver().getScale() > 1.5f);
        assertEquals(popped * driver().getScale(), apparentSize(), tracked * 0.01f);

        detachButton().performClick();
        screen.keepShowing(page, () -> !screen.sdk.isInPopOutMode() && Math.abs(apparentSize() - tracked) < tracked * 0.01f);
    }

    @Test
    public void aTwoFingerTurnRotatesThePageWhichSpringsBackUprightUnlessShovedBack() throws Exception {
        popOut();
        // A quarter turn counter-clockwise as the user sees it, the fingers still down.
        twoFingers(t -> turned(100, 90 * t), false);
        assertEquals(Math.PI / 2, driver().getRotation(), 0.01);
        lift();
        assertEquals(0, driver().getRotation(), 0.01);

        // Both fingers pushed up the screen lay the page back; turned then, it stays turned.
        twoFingers(t -> {
            float[] at = turned(100, 0);
            at[1] -= 150 * t;
            at[3] -= 150 * t;
            return at;
        }, true);
        assertEquals(150f / screen.surface().getWidth(), driver().getTilt(), 0.01);
        twoFingers(t -> turned(100, 90 * t), true);
        assertEquals(Math.PI / 2, driver().getRotation(), 0.01);
    }

    @Test
    public void oneFingerMovesThePoppedOutPage() throws Exception {
        popOut();
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int step = 1; step <= 8; step++) {
            touch(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100 + step * 8, 200 - step * 4, 0));
        }
        touch(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 164, 168, 0));
        // A move across the whole renderer (the view, where a surface tells its size) moves the
        // page by its scale, up the screen is up.
        assertEquals(64f / renderer().getWidth(), driver().getCenter()[0], 0.001);
        assertEquals(32f / renderer().getHeight(), driver().getCenter()[1], 0.001);

        // The back key puts the page back before it leaves the layer.
        screen.scanner.onBackPressed();
        idle();
        assertFalse(screen.sdk.isInPopOutMode());
        assertNotNull(screen.sdk.getCurrentLayer());
    }

    // ---- the scanner ----

    private float sizeBefore;

    /** Tracks the lookbook's cover and taps the detach button once it shows, until the page settles. */
    private void popOut() throws Exception {
        screen = ScannerScreen.open();
        page = screen.scanAndTrack("scanner-lookbook.png", "lookbook");
        screen.keepShowing(page, () -> detachButton().isShown() && dress() != null);
        sizeBefore = apparentSize();
        detachButton().performClick();
        assertTrue(screen.sdk.isInPopOutMode());
        long settled = SystemClock.uptimeMillis() + 600;
        screen.keepShowing(page, () -> SystemClock.uptimeMillis() > settled);
    }

    private View detachButton() {
        return screen.vision().getView().findViewById(R.id.detach_button);
    }

    private ARRenderer renderer() throws Exception {
        Field field = ARFragment.class.getDeclaredField("renderer");
        field.setAccessible(true);
        return (ARRenderer) field.get(screen.arScene);
    }

    private AABBFitDriver driver() throws Exception {
        Field field = ArSceneFragment.class.getDeclaredField("detachment");
        field.setAccessible(true);
        return ((DetachmentResult) field.get(screen.arScene)).getDriver();
    }

    /** The dress augment's node in the scene, or null before the tracker placed it. */
    private PoiNode dress() throws Exception {
        return find(renderer().getSceneGraph(), renderer().getRootNode());
    }

    private static PoiNode find(SceneGraph graph, Node node) {
        if (node instanceof PoiNode && "look-dress".equals(((PoiNode) node).getPoi().id)) {
            return (PoiNode) node;
        }
        for (Node child : graph.getChildren(node)) {
            PoiNode found = find(graph, child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** How large the dress is drawn: its width in the scene over its distance from the camera. */
    private float apparentSize() throws Exception {
        float[] m = renderer().getSceneGraph().getWorldMatrix(dress());
        return (float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]) / -m[14];
    }

    // ---- touches ----

    private long downTime;
    private float[] fingers;

    /**
     * Puts two fingers down where the gesture has them at 0 ({x0, y0, x1, y1}) and moves them in
     * even steps to where it has them at 1, lifting them there if asked.
     */
    private void twoFingers(Function<Float, float[]> gesture, boolean lift) {
        downTime = SystemClock.uptimeMillis();
        fingers = gesture.apply(0f);
        touch(twoFingerEvent(MotionEvent.ACTION_DOWN, 1));
        touch(twoFingerEvent(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        int steps = 20;
        for (int step = 1; step <= steps; step++) {
            fingers = gesture.apply(step / (float) steps);
            touch(twoFingerEvent(MotionEvent.ACTION_MOVE, 2));
        }
        if (lift) {
            lift();
        }
    }

    /**
     * Two fingers on a line through the view's middle, each r from it, the line turned
     * counter-clockwise (as the user sees it) by the angle in degrees.
     */
    private float[] turned(float r, double degrees) {
        float x = screen.surface().getWidth() / 2f;
        float y = screen.surface().getHeight() / 2f;
        float dx = (float) (r * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (-r * Math.sin(Math.toRadians(degrees)));
        return new float[] {x - dx, y - dy, x + dx, y + dy};
    }

    private void lift() {
        touch(twoFingerEvent(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        touch(twoFingerEvent(MotionEvent.ACTION_UP, 1));
    }

    private MotionEvent twoFingerEvent(int action, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[2 * i];
            coords[i].y = fingers[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Hands the event to the camera view, as the screen does, and lets a frame be drawn. */
    private void touch(MotionEvent event) {
        screen.surface().dispatchTouchEvent(event);
        event.recycle();
        letTheClockRun(16);
    }
}

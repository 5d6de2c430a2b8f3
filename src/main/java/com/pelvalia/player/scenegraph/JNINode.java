package com.pelvalia.player.scenegraph;

import android.util.Log;

import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.scenegraph.Node;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.Modifier;
import com.pelvalia.player.rendering.DestroyableRenderable;
import com.pelvalia.player.rendering.renderable.ThrobberRenderable;

/**
 * Java side of a node in the native scene graph.
 */
public class JNINode implements Node {

    /**
     * Our logcat tag.
     */
    private static final String TAG = JNINode.class.getSimpleName();

    /**
     * Whether the native node was allocated here and has to be destroyed before it is deleted.
     */
    private boolean shouldCallDestroy;
    
    /**
     * Address of the native node, 0 once deleted.
     */
    private long ptr;

    /**
     * Kept on the Java side as well as handed to the native node, so destroy() and
     * resetRenderables() can reach it.
     */
    private Renderable renderable;

    /**
     * Kept on the Java side as well, for the scene graph's world matrices and picks.
     */
    private Driver[] drivers;
    private Modifier[] modifiers;

    public JNINode() {
        ptr = alloc();
        shouldCallDestroy = true;
    }

    /**
     * Can be called more than once: the second call finds ptr at 0 and skips the native release.
     */
    public void destroy() {

        if (renderable instanceof DestroyableRenderable) {
            ((DestroyableRenderable) renderable).destroy();
            renderable = null;
        }
        if (ptr != 0) {
            // Only nodes made by the public constructor get the native destroy; nodes made by the
            // private constructor are only deleted.
            if (shouldCallDestroy) {
                destroy(ptr);
            }
            delete(ptr);
            // Zeroing marks the node as released, so finalize() and setEnabled()/setRenderable()
            // skip the native calls.
            ptr = 0;
        }
    }

    // override method called by garbage collector
    @Override
    protected void finalize() throws Throwable {
        // Releases the native node if destroy() was never called before collection.
        if (ptr != 0) {
            destroy(); 
        }
        super.finalize(); 
    }

    public String getLabel() {
        return getLabel(ptr);
    }

    public Renderable getRenderable() {
        return renderable;
    } 

    public boolean isEnabled() {
        return isEnabled(ptr);
    }

    public boolean isLoadingRenderable() {
        // No renderable set yet, or still showing the loading throbber.
        return renderable == null || renderable instanceof ThrobberRenderable;
    }

    public void removeFromParent() {
        removeFromParent(ptr);
    }

    public Driver[] getDrivers() {
        return drivers;
    }

    public void setDrivers(Driver[] drivers) {
        this.drivers = drivers;
        setDrivers(ptr, drivers);
    }

    public void setEnabled(boolean enabled) {
        // ptr is 0 after destroy(); the call is logged and not passed to native code.
        if (ptr == 0) {
            Log.e(TAG, "Use of JNINode after destoy");
        } else {
            setEnabled(ptr, enabled);
        }
    }

    public void setLabel(String label) {
        setLabel(ptr, label);
    }

    public Modifier[] getModifiers() {
        return modifiers;
    }

    public void setModifiers(Modifier[] modifiers) {
        this.modifiers = modifiers;
        setModifiers(ptr, modifiers);
    }

    public void setRenderable(Renderable renderable) {

        if (ptr == 0) {
            Log.e(TAG, "Use of JNINode after destoy");
        } else {
            // The field is set before the native call so getRenderable() and isLoadingRenderable()
            // agree with what the native node is given.
            this.renderable = renderable;
            setRenderable(ptr, renderable);
        }
    }

    protected void visibilityChanged(boolean shouldBeVisible) {
    }

    /**
     * Wraps an existing native node; destroy() will delete it but not call the native destroy.
     */
    private JNINode(long ptr) {
        this.ptr = ptr;
        shouldCallDestroy = false;
    }

    // Native counterparts; the long argument is the address of the native node.

    private native long alloc();
    
    private native void delete(long nodePtr);

    private native void destroy(long ptr);

    private native String getLabel(long ptr);

    private native boolean isEnabled(long ptr);

    private native void removeFromParent(long ptr);

    private native void setDrivers(long ptr, Driver[] drivers);

    private native void setEnabled(long ptr, boolean enabled);

    private native void setLabel(long ptr, String label);

    private native void setModifiers(long ptr, Modifier[] modifiers);

    private native void setRenderable(long ptr, Renderable renderable);

    @Override
    public void resetRenderables() {
        // With no renderable set this does nothing.
        if (renderable != null) {
            renderable.reset();
        }
    }

}

/*
 * Declares one method through which an implementer is handed a RenderCallback.
 */
package com.pelvalia;

import com.pelvalia.player.rendering.RenderCallback;

public interface RenderListener
{

    public abstract void onRender(RenderCallback rendercallback);
}

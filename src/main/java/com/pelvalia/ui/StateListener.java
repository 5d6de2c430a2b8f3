package com.pelvalia.ui;

/**
 * Told when the view it listens to is shown or hidden (AudioPlayerView), and asked to handle the
 * back key (the layer fragments and the SDK fragment). A listener implements only what it needs;
 * by default nothing happens and the back key is not handled.
 */
public interface StateListener {

    default void onShown() {
    }

    default void onHidden() {
    }

    /**
     * @return true when the back press closed something and is used up.
     */
    default boolean onBackPressed() {
        return false;
    }
}

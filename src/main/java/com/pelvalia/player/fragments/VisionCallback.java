package com.pelvalia.player.fragments;

/**
 * Outcomes reported to the host: dismissal, a URL opened with or without a title, or an item
 * selected by aid.
 */
public interface VisionCallback {
    void onDismissed();

    void onUrlOpened(String url);

    void onUrlOpenedWithTitle(String url, String title);

    void onItemSelected(String aid);

    void onItemSelectedWithTitle(String title, String aid);
}

/*
 * Empty marker event that ScreenshotFragment posts on detaching.
 */
package com.pelvalia.player.events;

public class FragmentDetachedEvent {
}

// Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook SDK 3, which no
// registry serves: the error a session callback gets when the user cancels the log-in. The
// stand-in's log-in is never cancelled, so the player only tests for it.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
}

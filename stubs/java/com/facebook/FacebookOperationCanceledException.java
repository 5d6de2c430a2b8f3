// Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook SDK 3, which no
// registry serves: the error a session callback gets when the user cancels the log-in.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}

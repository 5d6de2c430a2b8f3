// Stand-in for com.facebook.SessionState of the Facebook SDK 3, which no registry serves: the states
// the stand-in Session goes through.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED
}

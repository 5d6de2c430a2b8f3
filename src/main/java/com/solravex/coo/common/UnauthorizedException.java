/*
 * Checked exception for an unauthorized condition; its four constructors only forward the message
 * and cause to Exception, so callers must declare or catch it.
 */
package com.solravex.coo.common;

public class UnauthorizedException extends Exception{
    private static final long serialVersionUID = 1L;
    public UnauthorizedException() {
        super();
    }

    public UnauthorizedException(String detailMessage) {
        super(detailMessage);
    }

    public UnauthorizedException(Throwable throwable) {
        super(throwable);
    }

    public UnauthorizedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}

/*
 * Checked exception that DataFileDb raises, wrapping the cause, when reading a data file fails for
 * any reason other than the file being absent.
 */
package com.solravex.coo.data;

public class FileLoadFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileLoadFailedException() {
        super();
    }

    public FileLoadFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public FileLoadFailedException(String detailMessage) {
        super(detailMessage);
    }

    public FileLoadFailedException(Throwable throwable) {
        super(throwable);
    }

}

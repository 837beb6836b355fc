// A small stand-in for xUtils 2's DbException, written for this app, with only the members the app calls.
package com.lidroid.xutils.exception;

/** A failed DbUtils operation (SQL or reflection error). */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}

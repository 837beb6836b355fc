// A small stand-in for xUtils 2's HttpException, written for this app, with only the members the app calls.
package com.lidroid.xutils.exception;

/** A failed HTTP request: an error status or an I/O failure. */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

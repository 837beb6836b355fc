// A small stand-in for xUtils 2's ResponseInfo, written for this app, with only the members the app calls.
package com.lidroid.xutils.http;

/** The outcome of a successful request: the response body. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

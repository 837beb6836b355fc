// A small stand-in for xUtils 2's HttpRequest, written for this app, with only the members the app calls.
package com.lidroid.xutils.http.client;

/** Holds the HTTP method names accepted by HttpUtils.send. */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET
    }
}

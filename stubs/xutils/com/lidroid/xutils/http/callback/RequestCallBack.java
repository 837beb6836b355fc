// A small stand-in for xUtils 2's RequestCallBack, written for this app, with only the members the app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Receives the result of HttpUtils.send on the main thread. */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}

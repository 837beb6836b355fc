// A small stand-in for xUtils 2's BitmapDisplayConfig, written for this app, with only the members the app calls.
package com.lidroid.xutils.bitmap;

/** Passed to BitmapLoadCallBack.onLoadCompleted; it carries no settings here. */
public class BitmapDisplayConfig {
}

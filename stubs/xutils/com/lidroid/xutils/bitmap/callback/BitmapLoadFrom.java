// A small stand-in for xUtils 2's BitmapLoadFrom, written for this app, with only the members the app calls.
package com.lidroid.xutils.bitmap.callback;

/** Where a displayed bitmap came from. */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}

// A small stand-in for xUtils 2's BitmapUtils, written for this app, with only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Loads images from URLs into views, keeping decoded bitmaps in a memory cache owned by this
 * instance. A cache hit is shown at once on the calling thread; otherwise the image is downloaded
 * on a worker thread and shown on the main thread. The disk cache path is kept but not used.
 */
public class BitmapUtils {

    private final LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context, String diskCachePath, float memoryCacheSizePercent) {
        long bytes = (long) (Runtime.getRuntime().maxMemory() * (double) memoryCacheSizePercent);
        int maxSize = (int) Math.max(1L, Math.min(Integer.MAX_VALUE, bytes));
        this.memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        Bitmap cached = uri == null ? null : memoryCache.get(uri);
        if (cached != null) {
            show(container, uri, cached, callBack, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        Thread worker = new Thread(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = HttpUtils.fetch("GET", uri);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            if (loaded != null) {
                memoryCache.put(uri, loaded);
            }
            mainHandler.post(() -> {
                if (loaded != null) {
                    show(container, uri, loaded, callBack, BitmapLoadFrom.URI);
                } else if (callBack != null) {
                    callBack.onLoadFailed(container, uri, null);
                }
            });
        }, "BitmapUtils");
        worker.setDaemon(true);
        worker.start();
    }

    private static <T extends View> void show(T container, String uri, Bitmap bitmap,
            BitmapLoadCallBack<T> callBack, BitmapLoadFrom from) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
        }
    }
}

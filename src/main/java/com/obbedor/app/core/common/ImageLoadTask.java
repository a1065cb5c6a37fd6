/*
 * Runs on the loader's pool: fetches through fetchDrawable, caches the result as a soft reference
 * under the encoded-URL key, and posts an ImageDisplayTask so the listener runs on the handler's
 * thread. Because fetchDrawable catches its own exceptions and returns null, a failed fetch still
 * reaches the listener, with a null drawable.
 */
package com.obbedor.app.core.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
    final AsyncImageLoader loader;
    final String url;
    final boolean asPng;
    final String cacheKey;
    final AsyncImageLoader.ImageLoadListener listener;
    final ImageView view;

    ImageLoadTask(AsyncImageLoader loader, String url, boolean asPng, String cacheKey, AsyncImageLoader.ImageLoadListener listener, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.asPng = asPng;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Drawable image = loader.fetchDrawable(url, asPng);
            // A null drawable is cached too; later lookups see get() return null and queue a new
            // download.
            AsyncImageLoader.drawableCache.put(cacheKey, new SoftReference(image));
            loader.mainHandler.post(new ImageDisplayTask(this, image));
        } catch (Exception e) {
            LogUtil.logError("tag", "imageurl==" + "Exception" + e.getMessage());
            e.printStackTrace();
            // The task was passed to ExecutorService.submit, so this exception is held in the
            // returned Future, which loadDrawable discards.
            throw new RuntimeException(e);
        }
    }
}

/*
 * Posted to the loader's mainHandler by ImageLoadTask; when run, it passes the drawable, possibly
 * null, to the task's listener with the task's view and original URL.
 */
package com.obbedor.app.core.common;

import android.graphics.drawable.Drawable;

class ImageDisplayTask implements Runnable {
    final ImageLoadTask task;
    final Drawable drawable;

    ImageDisplayTask(ImageLoadTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        LogUtil.logError("getView", "handler run");
        task.listener.imageLoaded(task.view, drawable, task.url);
    }
}

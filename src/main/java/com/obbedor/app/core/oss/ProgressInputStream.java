/*
 * Wraps an input stream and reports read progress to an OSS progress callback, counting bytes as
 * they are read one at a time and firing the callback about every 1% of totalSize and again at the
 * end.
 */
package com.obbedor.app.core.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private InputStream stream;
    private OSSProgressCallback progressCallback;

    private long totalSize;
    private long currentSize = 0;
    // 为提升进度条显示性能，每读取总大小的1%刷新一次进度显示
    private long step = 1;

    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;
        // For example, totalSize 5000 gives step 50, so progress is reported every 50 bytes; sizes
        // of 100 or less keep step 1 and report each byte.
        if (totalSize > 100) {
            step = totalSize / 100;
        }
    }

    @Override
    public int read() throws IOException {
        int result = this.stream.read();
        currentSize += 1;
        if (currentSize % step == 0 || currentSize == totalSize) {
            // 模拟进度回调
            progressCallback.onProgress(null, currentSize, totalSize);
        }
        return result;
    }

}

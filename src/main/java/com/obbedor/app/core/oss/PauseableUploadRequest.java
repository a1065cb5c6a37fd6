/*
 * Holds the parameters of one upload as an OSSRequest: the target bucket and object key, the local
 * file path, a part size and an optional progress callback, each reached through a plain getter
 * and setter.
 */
package com.obbedor.app.core.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;

public class PauseableUploadRequest extends OSSRequest {

    private String bucket;
    private String object;
    private String localFile;
    /**
     * The constructor always overwrites this 0 default, and no range check is made on any value
     * given here or in setPartSize, so callers must supply a usable size.
     */
    private int partSize = 0;
    /**
     * Not set by the constructor, so getProgressCallback returns null until setProgressCallback is
     * called.
     */
    private OSSProgressCallback progressCallback;

    public PauseableUploadRequest(String bucket, String object,
                                  String localFile, int partSize) {
        this.bucket = bucket;
        this.object = object;
        this.localFile = localFile;
        this.partSize = partSize;
    }

    public String getBucket() {
        return bucket;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getObject() {
        return object;
    }

    public int getPartSize() {
        return partSize;
    }

    public OSSProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public void setProgressCallback(OSSProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

}

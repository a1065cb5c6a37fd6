/*
 * Uploads a local file to the configured OSS bucket under a given object key without blocking the
 * caller. On success it posts a message to the caller's handler whose data Bundle holds the local
 * path under "LocalImagePath"; on failure it only logs the object key, so the handler hears
 * nothing. An optional progress callback, fixed at construction, is attached to every request.
 */
package com.obbedor.app.core.oss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obbedor.app.core.common.LogUtil;

/**
 * 上传图片到阿里OSS，成功后把本地路径(LocalImagePath)发给handler
 */
public class OssService {
    private OSSClient oss;
    private String bucket;
    private OSSProgressCallback<PutObjectRequest> progressCallback;

    public OssService(OSSClient oss, String bucket, OSSProgressCallback<PutObjectRequest> progressCallback) {
        this.oss = oss;
        this.bucket = bucket;
        this.progressCallback = progressCallback;
    }

    /**
     * object is the key inside the bucket and localFile the path read from disk; the completion
     * callback captures both.
     */
    public void asyncPutImage(String object, final String localFile, final Handler handler) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (progressCallback != null)
            put.setProgressCallback(progressCallback);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The Handler delivers the message on its own Looper's thread, whichever thread
                // the SDK calls back on; the message's what is left at 0.
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("LocalImagePath", localFile);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtil.logError("OssService", "上传失败:" + request.getObjectKey());
            }
        });
    }
}

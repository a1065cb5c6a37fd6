/*
 * Builds an OSS client for one endpoint and bucket: it forms a token-service URL from a string
 * resource plus ApiPaths.ossServer, gives it to an STSGetter credential provider, applies fixed
 * network limits, and returns the client wrapped in an OssService bound to the bucket.
 */
package com.obbedor.app.core.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.obbedor.app.core.common.ApiPaths;
import com.obbedor.wise.seller.clothes.R;

/**
 * 阿里OSS 初始化类
 */

public class OSSUtil {
    public OssService initOSS(Context con, String endpoint, String bucketName) {
        String url = con.getResources().getString(R.string.http_oss_server) + "/" + ApiPaths.ossServer;
        OSSCredentialProvider credentialProvider = null;
        if (url.equals(""))
            credentialProvider = new STSGetter();
        else
            credentialProvider = new STSGetter(url);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds; at most five requests run at
        // once, with two retries after a failure.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient client = new OSSClient(con, endpoint, credentialProvider, conf);
        return new OssService(client, bucketName, null);
    }
}

/*
 * Credential provider for the OSS SDK: each call issues a GET to the STS server URL, reads the
 * whole body as UTF-8 JSON and builds a federation token from its four fields. Any failure, such
 * as a network error or a missing field, is logged and yields null.
 */
package com.obbedor.app.core.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.obbedor.app.core.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 从STS应用服务器取临时访问凭证(AccessKeyId, AccessKeySecret, SecurityToken, Expiration)
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private String stsServer = "";

    public STSGetter() {
    }

    public STSGetter(String stsServer) {
        this.stsServer = stsServer;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(stsServer).openConnection();
            conn.setConnectTimeout(15 * 1000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads 1 KB at a time until read reports no more data.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return new OSSFederationToken(json.getString("AccessKeyId"), json.getString("AccessKeySecret"),
                    json.getString("SecurityToken"), json.getString("Expiration"));
        } catch (Exception e) {
            LogUtil.logError("STSGetter", "获取STS凭证失败:" + e.getMessage());
            return null;
        }
    }
}

// Stand-in for the Aliyun OSS SDK's client: an upload is an HTTP POST of the file to endpoint/bucket/objectKey, with the STS token.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient {
	private final String endpoint;
	private final OSSCredentialProvider credentialProvider;
	private final ClientConfiguration conf;
	private final ExecutorService executor;

	public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
		this.endpoint = endpoint;
		this.credentialProvider = credentialProvider;
		this.conf = conf == null ? new ClientConfiguration() : conf;
		this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.maxConcurrentRequest));
	}

	public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
		for (int attempt = 0; ; attempt++) {
			try {
				return post(request);
			} catch (IOException e) {
				if (attempt >= conf.maxErrorRetry)
					throw new ClientException(e);
			}
		}
	}

	public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
			final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		return new OSSAsyncTask<PutObjectResult>(executor.submit(new Callable<PutObjectResult>() {
			public PutObjectResult call() {
				try {
					PutObjectResult result = putObject(request);
					if (callback != null)
						callback.onSuccess(request, result);
					return result;
				} catch (ClientException e) {
					if (callback != null)
						callback.onFailure(request, e, null);
				} catch (ServiceException e) {
					if (callback != null)
						callback.onFailure(request, null, e);
				}
				return null;
			}
		}));
	}

	/**
	 * The OSS SDK instead uploads with a signed PUT request, not this unsigned POST.
	 */
	private PutObjectResult post(PutObjectRequest request) throws IOException, ServiceException {
		String securityToken = null;
		// Any other provider type adds no credentials here; the OSS SDK also signs with plain
		// access keys or a custom signer.
		if (credentialProvider instanceof OSSFederationCredentialProvider) {
			OSSFederationToken token = ((OSSFederationCredentialProvider) credentialProvider).getFederationToken();
			if (token == null)
				throw new IOException("no STS token");
			securityToken = token.getSecurityToken();
		}
		File file = new File(request.getUploadFilePath());
		long total = file.length();
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + "/" + request.getBucketName() + "/"
				+ request.getObjectKey()).openConnection();
		try {
			conn.setConnectTimeout(conf.connectionTimeout);
			conn.setReadTimeout(conf.socketTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(total);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if (securityToken != null)
				conn.setRequestProperty("x-oss-security-token", securityToken);
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buf = new byte[8192];
				long sent = 0;
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					sent += n;
					if (request.getProgressCallback() != null)
						request.getProgressCallback().onProgress(request, sent, total);
				}
			} finally {
				in.close();
				out.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2)
				throw new ServiceException(code, conn.getResponseMessage());
			return new PutObjectResult(code);
		} finally {
			conn.disconnect();
		}
	}
}

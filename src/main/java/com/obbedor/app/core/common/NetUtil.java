/*
 * Runs a blocking HTTP GET through the shared client from ServerRequest and returns the response
 * body as an InputStream. An IOException is logged with the URL and then rethrown unchanged
 * without being declared.
 */
package com.obbedor.app.core.common;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

import com.obbedor.app.core.network.ServerRequest;

/**
 * 网络工具
 *
 */
public class NetUtil {
	public InputStream openStream(String url) {
		InputStream is = null;
		try {
			HttpGet remoteRequest = new HttpGet(url);
			HttpResponse response = ServerRequest.getHttpClient().execute(remoteRequest);
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity reads a non-repeatable body fully into memory, so the returned
			// stream reads from that copy.
			BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
			is = httpEntity.getContent();
		} catch (IOException e) {
			LogUtil.logWarn("NetUtil","request(" + url + ") error!");
			// The original IOException reaches the caller undeclared, so a caller that wants to
			// catch it must catch Exception. The throw keyword only ends this path; sneakyThrow
			// never returns.
			throw NetUtil.<RuntimeException>sneakyThrow(e);
		}
		
		return is;
	}

	// 不声明受检异常，原样抛出IOException
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

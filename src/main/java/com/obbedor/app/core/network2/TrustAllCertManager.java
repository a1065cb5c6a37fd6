package com.obbedor.app.core.network2;

import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllCertManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String s) {
		Log.i("trustAllHosts","checkClientTrusted");
    }
    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String s)  {
		Log.i("trustAllHosts","checkServerTrusted");
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}

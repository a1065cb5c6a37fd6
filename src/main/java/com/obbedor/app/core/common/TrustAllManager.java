/*
 * X509TrustManager that hands client and server certificate checks to the platform's default trust
 * manager, which it looks up once in the constructor. TrustAllSslSocketFactory creates one of
 * these and installs it in its SSLContext. If no default manager is found, every check throws
 * CertificateException and the accepted-issuer list is empty.
 */
package com.obbedor.app.core.common;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustAllSslSocketFactory factory;
    // 系统默认的证书校验器
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(TrustAllSslSocketFactory factory) {
        this.factory = factory;
        this.defaultTrustManager = findDefaultTrustManager();
    }

    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            tmf.init((KeyStore) null);
            // The first X509TrustManager in the array is used; any later ones are ignored.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the lookup throws or the factory offers no X509 manager; the check methods
        // then reject every chain.
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (defaultTrustManager == null) {
            throw new CertificateException("No default trust manager");
        }
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when there is no default manager.
        return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
    }
}

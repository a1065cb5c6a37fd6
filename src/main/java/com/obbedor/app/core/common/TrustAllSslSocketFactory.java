/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, set up with a
 * TrustAllManager. Both createSocket overrides use that context, not one built from the truststore
 * given to the superclass. The layered variant also runs the inherited hostname verifier before it
 * returns the socket.
 */
package com.obbedor.app.core.common;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSslSocketFactory extends SSLSocketFactory
{
    /**
     * This field initializer runs before the constructor body. SSLContext.getInstance can throw
     * NoSuchAlgorithmException, which the constructor's throws clause covers.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    public TrustAllSslSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);
        TrustManager tm = new TrustAllManager(this);

        // Null key managers mean no client certificate is offered; a null SecureRandom selects the
        // default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException
    {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // verify throws when the host does not match the peer certificate, so only a verified
        // socket is returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}

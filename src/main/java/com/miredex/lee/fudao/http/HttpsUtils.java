/*
 * Builds a TLS socket factory whose trust store holds exactly the given X.509 certificates. Each
 * stream is parsed into an in-memory key store, which seeds a trust manager factory, which in turn
 * seeds a TLS context. Any security or I/O failure becomes an IllegalStateException, so callers
 * handle no checked exceptions.
 */
package com.miredex.lee.fudao.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 用给定的服务端证书建只信任它们的 SSLSocketFactory。调用方不用客户端证书，bksFile/password 传 null，这里不读。
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so only the certificates added below end
            // up trusted.
            trustStore.load(null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream certificate : certificates) {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                // Aliases are the running index "0", "1" and so on, so each certificate gets a
                // distinct entry.
                trustStore.setCertificateEntry(Integer.toString(index++), cert);
                certificate.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null random source
            // selects the default.
            sslContext.init(null, tmf.getTrustManagers(), null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

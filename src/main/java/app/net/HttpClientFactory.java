/*
 * Builds Apache HttpClient instances that use plain sockets for http on port 80 and a custom TLS
 * factory for https on port 443. If any setup step throws, the factory falls back to a default
 * client. The hostname verifier is held in one static field. Every TlsSocketFactory reads it when
 * it exists, and setting it through any factory changes it for all of them.
 */
package app.net;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {

    /**
     * Shared by all TlsSocketFactory instances. While it is null, each factory uses its
     * superclass's own verifier.
     */
    public static X509HostnameVerifier hostnameVerifier;


    public static HttpClient createHttpClient() {
        HttpClient httpClient;
        try {
            // Creates an empty keystore of the default type. load(null, null) is what initialises
            // it, and an unloaded keystore would throw when used. It is passed to the superclass
            // as the truststore.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(keyStore);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // A thread-safe connection manager lets one returned client be used from several
            // threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
                    registry);
            httpClient = new DefaultHttpClient(ccm, params);
            return httpClient;
        } catch (Exception e) {
            Log.d("CertificateVali", "创建HttpClient对象失败，尝试创建普通HttpClient对象");
            e.printStackTrace();
            httpClient = new DefaultHttpClient();

        }
        return httpClient;
    }

    public static X509HostnameVerifier getSharedHostnameVerifier() {
        return hostnameVerifier;
    }

    public static X509HostnameVerifier setSharedHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        HttpClientFactory.hostnameVerifier = hostnameVerifier;
        return hostnameVerifier;
    }


    public static class TlsSocketFactory extends SSLSocketFactory {

        /**
         * This initializer runs after super(truststore) returns and before the constructor body.
         * If TLS is unavailable, getInstance throws and the constructor fails with
         * NoSuchAlgorithmException.
         */
        public SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Null arguments make the context use the platform's default key managers, trust
            // managers and random source. Both createSocket overrides draw their sockets from this
            // context, not from the keystore given to super.
            sslContext.init(null, null, null);

        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Wraps an already connected plain socket in TLS and checks host against the peer
            // certificate. If the check fails, the socket is closed and the original IOException
            // is rethrown. Any error from close is ignored so it does not hide that exception.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            try {
                getHostnameVerifier().verify(host, sslSocket);
            } catch (IOException e) {
                try {
                    sslSocket.close();
                } catch (Exception ignored) {
                }
                throw e;
            }
            return sslSocket;
        }

        @Override
        public X509HostnameVerifier getHostnameVerifier() {
            X509HostnameVerifier verifier = getSharedHostnameVerifier();
            // The shared verifier wins whenever it is set, even over one set on this instance
            // alone through the superclass.
            return verifier != null ? verifier : super.getHostnameVerifier();
        }

        @Override
        public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
            super.setHostnameVerifier(hostnameVerifier);
            // Updating the shared field changes hostname checks for every factory instance, not
            // only this one.
            setSharedHostnameVerifier(hostnameVerifier);
        }

    }

    /**
     * Builds a fresh client and connection pool on every call; nothing is reused between calls.
     */
    public static HttpClient getHttpClient() {
        return createHttpClient();
    }

}

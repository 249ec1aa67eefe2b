/*
 * Fetches text over HTTP(S) through a lazily created shared helper, optionally via an HTTP proxy.
 * fetchText opens the connection and rejects any status of 300 or more. It then reads the body
 * line by line into one string and closes its readers even when reading fails.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class HttpHelper {
    /**
     * Created lazily without locking.
     */
    public static HttpHelper instance;
    public String charset = "utf-8";
    public String proxyHost = null;
    public Integer proxyPort = null;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public final URLConnection openConnection(URL url) throws IOException {
        // The proxy is used only when both host and port are set; if either is null the connection
        // goes direct.
        if (proxyHost != null && proxyPort != null) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
            return url.openConnection(proxy);
        } else {
            return url.openConnection();
        }
    }

    public String fetchText(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection httpURLConnection = (HttpURLConnection)openConnection(url);
        // The charset field is only advertised in this header. The request uses
        // HttpURLConnection's default method, GET.
        httpURLConnection.setRequestProperty("Accept-Charset", charset);
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuffer resultBuffer = new StringBuffer();
        // getResponseCode sends the request. Any status of 300 or more throws, so a 404 produces a
        // message ending in 404.
        if (httpURLConnection.getResponseCode() >= 300) {
            httpURLConnection.disconnect();
            throw new Exception("HTTP request is not success,Request code is " + httpURLConnection.getResponseCode());
        }
        InputStream is = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            is = httpURLConnection.getInputStream();
            // The reader decodes with the platform default charset, not with the charset field.
            inputStreamReader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(inputStreamReader);
            String tempLine = null;
            // readLine drops line terminators, so a body "a\nb" comes back as "ab".
            while ((tempLine = bufferedReader.readLine()) != null) {
                resultBuffer.append(tempLine);
            }
        } finally {
            // Each stream is closed only if it was opened, and this runs whether reading finished
            // or threw.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return resultBuffer.toString();
    }


}

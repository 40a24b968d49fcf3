package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Volley's RequestQueue: each request runs with HttpURLConnection on a background
 * thread, is retried on timeouts as its retry policy says, and is answered on the main looper.
 */
public class RequestQueue {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        NETWORK.execute(() -> {
            try {
                final String body = perform(request);
                main.post(() -> request.deliverResponse(body));
            } catch (Exception e) {
                final VolleyError error = new VolleyError(e);
                main.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    private static String perform(Request<?> request) throws IOException {
        DefaultRetryPolicy policy = request.retryPolicy;
        int timeout = policy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return fetch(request, timeout);
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxRetries) {
                    throw e;
                }
                timeout += (int) (timeout * policy.backoffMultiplier);
            }
        }
    }

    private static String fetch(Request<?> request, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) okhttp3.HttpUrl.get(request.url).url().openConnection();
        try {
            connection.setRequestMethod(METHODS[Math.max(request.method, 0)]);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Caching is left to HttpURLConnection, whereas the real queue keeps its own disk
            // cache.
            connection.setUseCaches(request.shouldCache);
            int status = connection.getResponseCode();
            // Any status outside 2xx fails as a plain IOException wrapped in a VolleyError; Volley
            // gives a subclass such as ServerError that carries the response.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            String type = connection.getContentType();
            // With no charset in the content type the body is read as UTF-8; Volley's
            // StringRequest defaults to ISO-8859-1.
            String charset = "UTF-8";
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
            }
            return out.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}

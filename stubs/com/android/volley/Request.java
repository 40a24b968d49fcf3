package com.android.volley;

/**
 * Stand-in for Volley's Request: method, URL, retry policy and the two listeners. The body comes
 * back as a string and parse() turns it into the response type.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
    }

    final int method;
    final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);
    boolean shouldCache = true;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * The body arrives here already decoded as a string, where the real Request parses a
     * NetworkResponse in parseNetworkResponse.
     */
    protected abstract T parse(String body);

    void deliverResponse(String body) {
        if (listener != null) {
            listener.onResponse(parse(body));
        }
    }

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}

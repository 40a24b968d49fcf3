package com.android.volley;

/**
 * Stand-in for Volley's Response: holder of the listener interfaces.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}

package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Stand-in for Volley's StringRequest: the response is the body as a string.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(String body) {
        return body;
    }
}

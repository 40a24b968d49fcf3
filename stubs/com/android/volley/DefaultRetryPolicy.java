package com.android.volley;

/**
 * Stand-in for Volley's DefaultRetryPolicy: the first timeout, how many retries follow, and how
 * much the timeout grows on each retry.
 */
public class DefaultRetryPolicy {

    final int timeoutMs;
    final int maxRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}

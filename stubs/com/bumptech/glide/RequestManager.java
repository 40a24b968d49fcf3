package com.bumptech.glide;

/**
 * Stand-in for Glide's RequestManager; u = load.
 */
public class RequestManager {

    public k_2 load(String url) {
        return new k_2(url);
    }

    public k_2 u(String url) {
        return load(url);
    }
}

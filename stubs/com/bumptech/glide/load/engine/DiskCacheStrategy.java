package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's DiskCacheStrategy. Nothing is cached on disk here.
 */
public abstract class DiskCacheStrategy {

    public static final DiskCacheStrategy ALL = new DiskCacheStrategy() { };
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy() { };
}

package s1;

/**
 * Stand-in for Glide's DiskCacheStrategy: a = ALL, b = NONE. Nothing is cached on disk here.
 */
public abstract class j_2 {

    public static final j_2 a = new j_2() { };
    public static final j_2 b = new j_2() { };
}

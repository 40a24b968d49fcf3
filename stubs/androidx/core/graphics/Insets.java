package androidx.core.graphics;

/**
 * Stand-in for androidx Insets.
 */
public final class Insets {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * The library's constructor is private.
     */
    public Insets(android.graphics.Insets insets) {
        left = insets.left;
        top = insets.top;
        right = insets.right;
        bottom = insets.bottom;
    }
}

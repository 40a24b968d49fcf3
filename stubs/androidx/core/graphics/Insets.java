package androidx.core.graphics;

/**
 * Stand-in for androidx Insets, with its shrunk fields a, b, c, d = left, top, right, bottom.
 */
public final class Insets {

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public Insets(android.graphics.Insets insets) {
        a = insets.left;
        b = insets.top;
        c = insets.right;
        d = insets.bottom;
    }
}

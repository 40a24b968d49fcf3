package c5;

/**
 * Stand-in for ExoPlayer's Assertions (shrunk name).
 */
public final class a_2 {
    private a_2() {
    }

    /** checkNotNull */
    public static <T> T e(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}

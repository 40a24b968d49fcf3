package m3;

/**
 * Stand-in for ExoPlaybackException (shrunk name); n is the error type (0 = source).
 */
public class w_2 extends Exception {
    public final int n;

    public w_2(int type, String message) {
        super(message);
        this.n = type;
    }
}

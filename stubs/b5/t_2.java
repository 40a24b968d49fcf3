package b5;

/**
 * Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (shrunk name); nothing is read from it.
 */
public class t_2 {
    public t_2(String userAgent) {
    }
}

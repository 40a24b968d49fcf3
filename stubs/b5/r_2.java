package b5;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (shrunk name); nothing is read from it.
 */
public class r_2 {
    public r_2(Context context, String userAgent, o_2 listener) {
    }
}

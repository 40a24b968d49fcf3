package m4;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer's ProgressiveMediaSource (shrunk name): one video and one audio track at a URI.
 */
public class k_2 implements u_2 {
    public final Uri uri;

    k_2(Uri uri) {
        this.uri = uri;
    }

    /** ProgressiveMediaSource.Factory */
    public static class b_2 {
        public b_2(b5.t_2 dataSourceFactory) {
        }

        public u_2 a(Uri uri) {
            return new k_2(uri);
        }
    }
}

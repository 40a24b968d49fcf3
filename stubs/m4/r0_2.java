package m4;

import android.net.Uri;

import m3.a1_2;

/**
 * Stand-in for ExoPlayer's SingleSampleMediaSource (shrunk name): one sample track (a subtitle file).
 */
public class r0_2 implements u_2 {
    public final Uri uri;
    public final a1_2 format;

    r0_2(Uri uri, a1_2 format) {
        this.uri = uri;
        this.format = format;
    }

    /** SingleSampleMediaSource.Factory */
    public static class b_2 {
        public b_2(b5.r_2 dataSourceFactory) {
        }

        public r0_2 a(Uri uri, a1_2 format, long durationUs) {
            return new r0_2(uri, format);
        }
    }
}

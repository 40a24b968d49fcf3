package m3;

/**
 * Stand-in for ExoPlayer's Format (shrunk name): a track's mime type, language and bitrate (u).
 */
public class a1_2 {
    public final String id;
    public final String sampleMimeType;
    public final int selectionFlags;
    public final String language;
    public final int u;

    public a1_2(String id, String sampleMimeType, int selectionFlags, String language, int bitrate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.u = bitrate;
    }

    /** createTextSampleFormat */
    public static a1_2 c(String id, String sampleMimeType, int selectionFlags, String language) {
        return new a1_2(id, sampleMimeType, selectionFlags, language, -1);
    }
}

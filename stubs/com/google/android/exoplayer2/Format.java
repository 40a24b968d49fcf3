package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Format: a track's mime type, language and bitrate.
 */
public class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final int selectionFlags;
    public final String language;
    public final int bitrate;

    public Format(String id, String sampleMimeType, int selectionFlags, String language, int bitrate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.bitrate = bitrate;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        return new Format(id, sampleMimeType, selectionFlags, language, NO_VALUE);
    }
}

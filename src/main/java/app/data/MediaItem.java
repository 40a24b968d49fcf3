/*
 * Immutable value: every field is public and final and is set only by the constructor.
 * DownloadViewModel reads the fields directly to build its table rows.
 */
package app.data;

/**
 * One continue-watching row. progress is in percent, position in ms; videoType is "movie" or
 * "tvseries".
 */
public class MediaItem {

    public final String id, title, imageUrl, streamUrl, videoType, serverType;
    public final float progress;
    public final long position;

    /**
     * Argument order differs from the field declarations: progress and position come before
     * streamUrl.
     */
    public MediaItem(String id, String title, String imageUrl, float progress, long position, String streamUrl, String videoType, String serverType) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.streamUrl = streamUrl;
        this.videoType = videoType;
        this.serverType = serverType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoType() {
        return videoType;
    }
}

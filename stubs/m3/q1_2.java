package m3;

/**
 * Stand-in for ExoPlayer's PlaybackParameters (shrunk name): the playback speed.
 */
public class q1_2 {
    public final float speed;

    public q1_2(float speed) {
        this.speed = speed;
    }
}

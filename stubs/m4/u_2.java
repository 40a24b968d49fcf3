package m4;

/**
 * Stand-in for ExoPlayer's MediaSource (shrunk name).
 */
public interface u_2 {
}

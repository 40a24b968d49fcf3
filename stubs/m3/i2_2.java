package m3;

/**
 * Stand-in for ExoPlayer's Timeline (shrunk name); only passed to listeners.
 */
public class i2_2 {
}

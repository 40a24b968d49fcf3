package b5;

/**
 * Stand-in for ExoPlayer's DefaultBandwidthMeter (shrunk name); nothing is measured.
 */
public class o_2 {
}

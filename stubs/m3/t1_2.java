package m3;

/**
 * Stand-in for ExoPlayer's Player interface (shrunk name) and its event listener.
 */
public interface t1_2 {

    /** Player.EventListener: timeline changes, state changes, errors. */
    interface a_2 {
        default void D(i2_2 timeline, int reason) {
        }

        default void G(boolean playWhenReady, int playbackState) {
        }

        default void p(w_2 error) {
        }
    }
}

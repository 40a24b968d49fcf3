package bb;

/**
 * Stand-in for the slider's IndicatorAnimationType under its shrunk name.
 */
public enum e_2 {
    WORM
}

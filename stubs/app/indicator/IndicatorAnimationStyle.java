package app.indicator;

/**
 * Stand-in for the slider's IndicatorAnimationType under an odd package.
 */
public enum IndicatorAnimationStyle {
    WORM
}

package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Stand-in for the slider's IndicatorAnimationType.
 */
public enum IndicatorAnimationType {
    /**
     * Only WORM is defined; the library has more types.
     */
    WORM
}

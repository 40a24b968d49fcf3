package com.smarteist.autoimageslider;

/**
 * Stand-in for the auto image slider's page transform animations.
 */
public enum SliderAnimations {
    /**
     * Only one value is defined; the library has more.
     */
    SIMPLETRANSFORMATION
}

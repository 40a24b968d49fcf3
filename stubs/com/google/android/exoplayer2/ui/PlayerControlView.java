package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer's PlayerControlView; only its visibility listener is used (by PlayerView).
 */
public class PlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * Draws no controls, unlike ExoPlayer's view with its play and seek buttons.
     */
    public PlayerControlView(Context context) {
        super(context);
    }
}

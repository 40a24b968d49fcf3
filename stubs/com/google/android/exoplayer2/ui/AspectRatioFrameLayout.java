package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ExoPlayer's AspectRatioFrameLayout; only its resize modes are used (by PlayerView).
 */
public class AspectRatioFrameLayout extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FILL = 3;

    /**
     * Lays out as a plain FrameLayout and keeps no aspect ratio.
     */
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }
}

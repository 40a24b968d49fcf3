package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import o4.a_2;

/**
 * Stand-in for ExoPlayer's SubtitleView: keeps the caption style and text size it is given.
 */
public class SubtitleView extends View {
    private boolean applyEmbeddedFontSizes = true;
    private boolean applyEmbeddedStyles = true;
    private float textSizePx;
    private a_2 style;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApplyEmbeddedFontSizes(boolean apply) {
        applyEmbeddedFontSizes = apply;
    }

    public void setApplyEmbeddedStyles(boolean apply) {
        applyEmbeddedStyles = apply;
    }

    /** setFixedTextSize(unit, size) */
    public void b(int unit, float size) {
        textSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setStyle(a_2 style) {
        this.style = style;
        invalidate();
    }
}

package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import m3.t1_2;

/**
 * Stand-in for ExoPlayer's PlayerView: a frame holding a SubtitleView. It keeps the player, the
 * resize mode and whether the controller shows (G() shows it for 5 s; a tap toggles it).
 */
public class PlayerView extends FrameLayout {
    private static final long CONTROLLER_TIMEOUT_MS = 5000;
    private final SubtitleView subtitleView;
    private final Runnable hideController = () -> setControllerVisible(false);
    private t1_2 player;
    private int resizeMode;
    private boolean controllerVisible;
    private VisibilityListener visibilityListener;

    /** PlayerControlView.VisibilityListener */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(t1_2 player) {
        this.player = player;
    }

    public t1_2 getPlayer() {
        return player;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setControllerVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** showController */
    public void G() {
        setControllerVisible(true);
        removeCallbacks(hideController);
        postDelayed(hideController, CONTROLLER_TIMEOUT_MS);
    }

    /** isControllerVisible */
    public boolean x() {
        return controllerVisible;
    }

    private void setControllerVisible(boolean visible) {
        if (controllerVisible != visible) {
            controllerVisible = visible;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visible ? VISIBLE : GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (controllerVisible) {
                removeCallbacks(hideController);
                setControllerVisible(false);
            } else {
                G();
            }
            performClick();
        }
        return true;
    }
}

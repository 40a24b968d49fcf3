package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer's PlayerView: a frame holding a SubtitleView. It keeps the player, the
 * resize mode and whether the controller shows (showController() shows it for 5 s; a tap toggles
 * it).
 */
public class PlayerView extends FrameLayout {
    private static final long CONTROLLER_TIMEOUT_MS = 5000;
    private final SubtitleView subtitleView;
    private final Runnable hideController = () -> setControllerVisible(false);
    private Player player;
    private int resizeMode;
    private boolean controllerVisible;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stores the player; ExoPlayer's view also attaches its video surface and listeners.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    /**
     * The mode is stored, but nothing lays out by it; ExoPlayer passes it to its
     * AspectRatioFrameLayout.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void showController() {
        setControllerVisible(true);
        removeCallbacks(hideController);
        postDelayed(hideController, CONTROLLER_TIMEOUT_MS);
    }

    public boolean isControllerVisible() {
        return controllerVisible;
    }

    /**
     * No controls are drawn; only the flag and the listener change.
     */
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
                showController();
            }
            performClick();
        }
        return true;
    }
}

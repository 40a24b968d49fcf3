/*
 * Sets the activity's playbackLayout to GONE when the animation it listens to ends, removing the
 * view once it has finished animating.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    final DetailsActivity activity;
    HideViewOnAnimationEnd(DetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.playbackLayout.setVisibility(View.GONE);
    }
}

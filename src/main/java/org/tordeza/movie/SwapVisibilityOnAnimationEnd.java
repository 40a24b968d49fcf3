/*
 * When the animation ends, the screen lock overlay is set to GONE and the open-lock image is made
 * visible in its place.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwapVisibilityOnAnimationEnd extends AnimatorListenerAdapter {
    final DetailsActivity activity;
    
    SwapVisibilityOnAnimationEnd(DetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        activity.screenLockLayout.setVisibility(View.GONE);
        activity.lockOpenImage.setVisibility(View.VISIBLE);
    }
}

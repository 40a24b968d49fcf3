/*
 * Sets the shimmer of the activity held by a DetailsFetchCallback to GONE when an animation ends,
 * so the faded view stops taking space.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAfterFadeListener extends AnimatorListenerAdapter {
    final DetailsFetchCallback callback;
    
    HideAfterFadeListener(DetailsFetchCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        callback.activity.shimmerLayout.setVisibility(View.GONE);
    }
}

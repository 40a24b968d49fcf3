/*
 * Animator listener whose end callback does nothing; it keeps a DetailsActivity reference that no
 * code here uses.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IdleAnimationListener extends AnimatorListenerAdapter {
    final DetailsActivity activity;
    
    IdleAnimationListener(DetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
    }
}

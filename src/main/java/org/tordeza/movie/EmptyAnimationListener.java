/*
 * Animator listener with an empty end callback; the DetailsActivity it holds is never read here.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EmptyAnimationListener extends AnimatorListenerAdapter {
    final DetailsActivity activity;

    EmptyAnimationListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}

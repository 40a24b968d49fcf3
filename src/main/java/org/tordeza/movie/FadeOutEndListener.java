/*
 * Sets the details shimmer to GONE when the fade started by DetailsResponseCallback ends, reaching
 * the activity through that callback's field.
 */
package org.tordeza.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutEndListener extends AnimatorListenerAdapter {
    final DetailsResponseCallback callback;
    
    FadeOutEndListener(DetailsResponseCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
        callback.activity.shimmerLayout.setVisibility(View.GONE);
    }
}

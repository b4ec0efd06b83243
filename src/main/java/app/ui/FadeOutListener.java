package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Hides the card face a fade-out animation faded away, once it ends.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final CardAdapter.CardViewHolder views;

    public FadeOutListener(CardAdapter.CardViewHolder views) {
        this.views = views;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View target = targetOf(animation);
        if (target != null) {
            target.setVisibility(View.GONE);
        }
    }

    // The view an animation (or the first animation of a set) works on.
    static View targetOf(Animator animation) {
        if (animation instanceof ObjectAnimator) {
            return (View) ((ObjectAnimator) animation).getTarget();
        }
        if (animation instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animation).getChildAnimations()) {
                View target = targetOf(child);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }
}

package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the card face a fade-in animation brings up, as it starts.
 */
public final class FadeInListener extends AnimatorListenerAdapter {
    public final CardAdapter.CardViewHolder views;

    public FadeInListener(CardAdapter.CardViewHolder views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        View target = FadeOutListener.targetOf(animation);
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }
}

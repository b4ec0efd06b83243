package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.QuariMex.ieduca.R;

/**
 * The back button of a card's settings side: turns the card to its front again (the reverse of
 * FadeSwapClickListener), lets it be chosen again and gives it back its plain background.
 */
public final class BackClickListener implements View.OnClickListener {
    public final CardAdapter owner;
    public final CardAdapter.CardViewHolder views;
    public final int position;

    public BackClickListener(CardAdapter owner, CardAdapter.CardViewHolder views, int position) {
        this.owner = owner;
        this.views = views;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        views.selected = 0;
        owner.setDefaultBackground(position);
        AnimatorSet fadeOut = (AnimatorSet) AnimatorInflater.loadAnimator(CardAdapter.appContext, R.animator.fade_out);
        fadeOut.setTarget(views.backLayout);
        fadeOut.addListener(new FadeOutListener(views));
        AnimatorSet fadeIn = (AnimatorSet) AnimatorInflater.loadAnimator(CardAdapter.appContext, R.animator.fade_in);
        fadeIn.setTarget(views.frontLayout);
        fadeIn.addListener(new FadeInListener(views));
        AnimatorSet flip = new AnimatorSet();
        flip.playSequentially(new Animator[] { fadeOut, fadeIn });
        flip.start();
    }
}

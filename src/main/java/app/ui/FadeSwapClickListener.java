/*
 * Flips a card view from its front layout to its back layout when the card is clicked. onClick
 * marks the holder as selected, inflates a fade-out animator for the front layout and a fade-in
 * animator for the back layout, and attaches a listener holding the same holder to each. It then
 * plays the two one after the other.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.view.View;

import com.QuariMex.ieduca.R;

public final class FadeSwapClickListener implements View.OnClickListener
{
    public final CardAdapter owner;
    public final CardAdapter.CardViewHolder views;
    
    public FadeSwapClickListener(final CardAdapter owner, final CardAdapter.CardViewHolder views) {
        this.owner = owner;
        this.views = views;
    }
    
    @Override
    public final void onClick(final View view) {
        final CardAdapter owner = this.owner;
        final CardAdapter.CardViewHolder views = this.views;
        // The holder is flagged before any animation starts, so the state is already changed while
        // the fade runs.
        views.selected = 1;
        final AnimatorSet set = (AnimatorSet)AnimatorInflater.loadAnimator(CardAdapter.appContext, R.animator.fade_out);
        set.addListener((Animator.AnimatorListener)new FadeOutListener(views));
        ((Animator)set).setTarget(views.frontLayout);
        final AnimatorSet set2 = (AnimatorSet)AnimatorInflater.loadAnimator(CardAdapter.appContext, R.animator.fade_in);
        ((Animator)set2).setTarget(views.backLayout);
        set2.addListener((Animator.AnimatorListener)new FadeInListener(views));
        final AnimatorSet set3 = new AnimatorSet();
        // playSequentially starts the fade-in only after the fade-out ends, so the two layouts
        // never fade at the same time.
        set3.playSequentially(new Animator[] { (Animator)set, (Animator)set2 });
        ((Animator)set3).start();
    }
}

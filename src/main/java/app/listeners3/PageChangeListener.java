package app.listeners3;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Bienvenido;

/**
 * Moves the active dot of Bienvenido's carousel to the page shown.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final Bienvenido activity;

    public PageChangeListener(Bienvenido activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.dotCount; i++) {
            activity.dots[i].setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),
                    i == position ? R.drawable.active_dot : R.drawable.non_active_dot));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

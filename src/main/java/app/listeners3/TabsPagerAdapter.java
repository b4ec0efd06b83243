package app.listeners3;

import java.util.ArrayList;

/**
 * Pager adapter holding the pages and their titles.
 */
public final class TabsPagerAdapter extends androidx.fragment.app.g0_2 {

    /**
     * fragments and titles must stay the same length, because d() counts fragments while
     * e(position) indexes titles.
     */
    public final ArrayList fragments = new ArrayList<>();
    public final ArrayList<CharSequence> titles = new ArrayList<>();

    public TabsPagerAdapter(androidx.fragment.app.b0_2 fm) {
        super(fm);
    }

    @Override
    public int d(){
        return fragments.size();
    }

    @Override
    public CharSequence e(int position){
        return titles.get(position);
    }
}

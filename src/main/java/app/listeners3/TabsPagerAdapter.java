package app.listeners3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter holding the pages and their titles.
 */
public final class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles must stay the same length, because getCount() counts fragments while
     * getPageTitle(position) indexes titles.
     */
    public final ArrayList fragments = new ArrayList<>();
    public final ArrayList<CharSequence> titles = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position){
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount(){
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }
}

// Stand-in for the Android support library's FragmentPagerAdapter, which no registry here serves:
// it puts the fragment of a ViewPager's page into the pager in place of the one shown before.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public void instantiateItem(ViewGroup container, int position) {
        fragmentManager.manager.beginTransaction().replace(container.getId(), getItem(position)).commitNow();
    }
}

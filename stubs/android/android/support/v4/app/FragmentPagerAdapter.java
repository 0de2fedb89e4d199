// Stand-in for the Android support library's FragmentPagerAdapter, which no registry here serves:
// it shows the fragment of a ViewPager's page and hides the others; a page's fragment is made on
// its first visit and then kept, as the library keeps the pages next to the shown one.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public void instantiateItem(ViewGroup container, int position) {
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        for (int page = 0; page < getCount(); page++) {
            String tag = container.getId() + ":" + page;
            android.app.Fragment fragment = fragmentManager.manager.findFragmentByTag(tag);
            if (page == position && fragment == null) {
                transaction.add(container.getId(), getItem(page), tag);
            } else if (page == position) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
    }
}

/*
 * Full-screen image pager: onCreate replaces the static images list with the string list passed in
 * the intent extra "dat" and attaches a FragmentPagerAdapter to the ViewPager. The adapter's page
 * count is the list size. Each page is a SwipeFragment that carries only its index in its
 * arguments, looks up the URL in the shared static list when its view is built and passes it to
 * PicassoClient.downloadImage with its ImageView. Because pages read the list by index, it must be
 * set before the adapter is created and must not shrink while pages exist.
 */
package com.dev.wajabatek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dev.wajabatek.m_UI.PicassoClient;

import java.util.ArrayList;

public class swipeimages extends FragmentActivity {
    /**
     * Static so the static adapter and fragment classes can read it without a reference to the
     * activity; each onCreate replaces it with the intent's list.
     */
    public static ArrayList<String> images = new ArrayList<>();

    public  static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position) ;
        }
    }

    public static class SwipeFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View swipeView = inflater.inflate(R.layout.swipe_fragment, container, false);
            ImageView imageView = swipeView.findViewById(R.id.imageView);
            Bundle bundle = getArguments();
            int position = bundle.getInt("position");
            System.out.println("rana hna position : "+images.get(position));
            PicassoClient.downloadImage(getContext(), images.get(position), imageView);
            return swipeView;
        }

        /**
         * Puts the position into the arguments bundle, which the framework keeps when it recreates
         * the fragment, instead of passing it through a constructor.
         */
        static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);
            return swipeFragment;
        }
    }

    ViewPager viewPager;

    ImageFragmentPagerAdapter imageFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page);
        // getStringArrayListExtra returns null when "dat" is absent, and the next line needs at
        // least one element, so callers must pass a non-empty list.
        images = getIntent()
                .getStringArrayListExtra("dat");
        System.out.println("rana hna:"+images.get(0));
        // Uses the support fragment manager because the adapter and its pages are support-library
        // fragments.
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(imageFragmentPagerAdapter);

    }
}

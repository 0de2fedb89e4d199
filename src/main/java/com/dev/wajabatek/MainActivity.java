/*
 * Home screen: a ViewPager with exactly two pages, fouragment first and towfragment second, each
 * built by the pager adapter when the pager first needs it.
 */
package com.dev.wajabatek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page);
        ViewPager viewPager = findViewById(R.id.pager);
        // The menu is the first page, the dishes feed the second.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when its fragment manager holds no
                // fragment for that position yet, so each page is normally created once and then
                // reused.
                return position == 0 ? new fouragment() : new towfragment();
            }
        });
    }
}

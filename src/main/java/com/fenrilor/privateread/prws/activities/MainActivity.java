/*
 * Builds a two-page ViewPager whose adapter maps position 0 to the chats fragment and position 1
 * to the images fragment, with matching page titles taken from string resources.
 */
package com.fenrilor.privateread.prws.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.fragments.FriendsFragment;
import com.fenrilor.privateread.prws.fragments.ImgGalleryFragment;

/**
 * The launcher screen: the chats and the images, one page each.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.main_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment
                // for the position yet, so each page is created once and then reused.
                return position == 0 ? new FriendsFragment() : new ImgGalleryFragment();
            }

            @Override
            public int getCount() {
                // Limits positions to 0 and 1, so the else branches in this adapter always mean
                // the images page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.chats : R.string.images);
            }
        });
    }
}

package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.fragment.AlbumFragment;
import com.example.fragment.PhotosFragment;
import com.example.fragment.PrivateFragment;

/**
 * The three tabs of FotoFragment: photos, albums and the private vault. The pages stay in the
 * fragment manager, so instantiateItem hands back the live page for a position.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    CharSequence Titles[];
    int NumbOfTabs;

    public PagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager holds no page for a position; every position from
        // 2 up gets a PrivateFragment.
        switch (position) {
            case 0:
                return new PhotosFragment();
            case 1:
                return new AlbumFragment();
            default:
                return new PrivateFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this throws.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}

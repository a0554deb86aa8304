/*
 * Hosts a three-tab pager for photos, albums and private items, and passes actions from outside
 * down to the photo or album page. init builds the pager from the activity's fragment manager, and
 * each refresh method asks the adapter's instantiateItem for position 0 or 1 and casts the result
 * to PhotosFragment or AlbumFragment, so those positions must hold those types. Most selection
 * actions run only while page 0 is the current page. All of these methods read view or pager, so
 * onCreateView must have run first. On creation an interstitial ad is loaded one time in five and
 * shown once it arrives.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.PagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.ToastAdListener;

import java.util.Random;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

public class FotoFragment extends Fragment implements ScreenShotable {
    //Tab Titles
    CharSequence Titles[] = {"PHOTOS", "ALBUM", "PRIVATE"};
    PagerAdapter vadapter;
    /**
     * Kept equal to the length of Titles.
     */
    int Numboftabs = 3;
    public TabLayout tabs;
    public ViewPager pager;
    private InterstitialAd interstitialAds;
    public View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in a field because init and refreshPhotoFragment look the pager up from it later.
        view=inflater.inflate(R.layout.fragment_foto,container,false);
        setHasOptionsMenu(true);

        init();

        /*show an interstitial ad roughly one time in five*/
        Random r = new Random();
        // nextInt(5) returns 0 to 4, so only k == 1 loads the ad, one chance in five; other values
        // are only logged.
        int k = r.nextInt(5);
        Log.e("newactvitiy","newactivityl"+k);
        if (k==1)
        {
            firsttimeloadad();
        }
        return view;

    }

    /*create view and setting adapter to view pager*/
    public void init() {

        pager = (ViewPager)view. findViewById(R.id.pager);
        // The pages are registered with the activity's fragment manager rather than this
        // fragment's child manager.
        vadapter = new PagerAdapter(getActivity().getSupportFragmentManager(), Titles,Numboftabs);
        pager.setAdapter(vadapter);
        // With three tabs, a limit of 3 keeps every page alive while the user moves between tabs.
        pager.setOffscreenPageLimit(3);

        /*setting tab layout to view pager*/

        tabs = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs take their labels from the page titles of the adapter set just above, so the
        // adapter must be in place first.
        tabs.setupWithViewPager(pager);
    }

    /*refresh photo and album pages*/
    public void refreshPhotoFragment() {

        // Looks the pager up again from the stored view, so view must already be inflated.
        pager = (ViewPager)view. findViewById(R.id.pager);


        Log.e("TAG", "refreshPhotoFragment: FotoFragment ");
        // Asks the adapter for the page at position 0; the cast throws ClassCastException if that
        // position holds anything but a PhotosFragment.
        PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
        photo.reload();


        AlbumFragment album = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
        album.reload();


    }
    /*Refresh after select as all*/
    public void refreshSelectall()
    {
        // Does nothing unless the Photos tab is showing.
        if (pager.getCurrentItem()==0)
        {
            PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photo.selectAll();
        }

    }

    /*Refresh after hide the selected image*/
    public void refreshHide()
    {
        if (pager.getCurrentItem()==0)
        {
            PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photo.hidePhoto();


            // After a hide on the photo page, the album page is reloaded as well.
            AlbumFragment album = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
            album.reload();
        }

    }
    /*Share the selected pictures*/
    public void refreshShare() {
        if (pager.getCurrentItem()==0)
        {
            PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photo.SharePhoto();
        }
    }
    public void refreshDelete() {
        if (pager.getCurrentItem()==0) {
            PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photo.deletePhoto();
        }
        }

    /*refresh album after deleting picture in spect Album fragment*/
    public void refreshafterDelete() {
        // Unlike the selection actions, this reload runs whichever tab is current.
        AlbumFragment album = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 1);
        album.reload();
    }

    /*Add selected pictures to an album*/

    public void refreshAlbum() {
        if (pager.getCurrentItem()==0) {

            PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
            photo.addAlbum();
        }


    }

    /**
     * Reloads the photo page with no check of the current tab.
     */
    public void PhotoAfterDelete() {
        PhotosFragment photo = (PhotosFragment) pager.getAdapter().instantiateItem(pager, 0);
        photo.reload();
        Log.e("TAG", "PhotoAfterDelete:===> ");
    }


    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity());
        // The ad unit ID comes from a string resource.
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd, and onAdLoaded shows the ad as soon as it has
        // loaded.
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows only if the ad reports itself loaded.
                if (interstitialAds.isLoaded()) {

                    interstitialAds.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
    /**
     * The ScreenShotable methods do nothing, and getBitmap returns null.
     */
    @Override
    public void takeScreenShot() {
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }
}

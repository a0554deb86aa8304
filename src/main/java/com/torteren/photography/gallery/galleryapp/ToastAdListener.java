/*
 * Supplies an AdListener whose callbacks for loading, failure, opening, closing and leaving the
 * app have empty bodies; the Context passed to the constructor is only stored.
 */
package com.torteren.photography.gallery.galleryapp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that ignores all ad events.
 */
public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}

/*
 * Lists every image in the device's external media store in a grid. onCreate binds the grid to a
 * GridListAdapter and starts the GetImagesAdded task. That task's doInBackground queries
 * MediaStore and fills the imagesPaths field with one PhotosData per image path. onPostExecute
 * then hides the progress bar and hands that list to the adapter. The field is shared between the
 * two threads, but AsyncTask runs onPostExecute only after doInBackground returns, so the list is
 * complete when read. Separately, one launch in five requests an interstitial ad that shows itself
 * as soon as it loads.
 */
package com.torteren.photography.gallery.galleryapp;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.example.adapter.GridListAdapter;
import com.example.object.PhotosData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class GridLoutActivity extends AppCompatActivity {
    GridView gridAlbum;
    GridListAdapter gridListAdapter;
    ArrayList<PhotosData> imagesPaths;
    ProgressBar pb_loading;

    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridlout);
        gridAlbum = (GridView) findViewById(R.id.gridAlbum);
        pb_loading= (ProgressBar) findViewById(R.id.pb_loading);
        // The adapter is attached while still empty; rows appear only when onPostExecute adds the
        // loaded list.
        gridListAdapter = new GridListAdapter(getApplicationContext());
        gridAlbum.setAdapter(gridListAdapter);
     Log.e("gridlayout","true");
        // The query runs off the UI thread, so the screen shows the progress bar until the task
        // finishes.
        new GetImagesAdded().execute();
         // nextInt(5) yields 0 to 4, so l == 1 holds one time in five, giving a 20% chance of
         // loading an ad.
         Random newRandom= new Random();
        int l = newRandom.nextInt(5);
        Log.e("newactvitiy","newactivityl"+l);
        if(l==1) {
            firsttimeloadad();
        }
    }

    /**
     * Builds an interstitial with the unit id from resources and requests an ad. The listener
     * shows the ad once its load completes; a failed load only reaches the superclass handler, so
     * nothing is shown.
     */
    public void firsttimeloadad()
    {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()){
        @Override
        public void onAdLoaded() {
        super.onAdLoaded();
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
     * Takes no input and reports no progress; its result travels through the imagesPaths field,
     * not the return value.
     */
    public class GetImagesAdded extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            imagesPaths = new ArrayList<PhotosData>();

            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,  MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,};
            // Sorts by capture time, oldest first, so the grid keeps that order.
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN+" ASC";
            Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, orderBy);

            // A null cursor leaves imagesPaths empty, and the grid then receives an empty list.
            if (imagecursor != null) {
                for (int i = 0; i < imagecursor.getCount(); i++) {

                    imagecursor.moveToPosition(i);

                    String photosPath = imagecursor.getString(imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    // If building an entry throws, the error is printed and that image is skipped;
                    // the loop goes on with the next row.
                    try {
                        PhotosData photosData=new PhotosData();
                        photosData.setImagepath(photosPath);
                        imagesPaths.add(photosData);

                        } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The cursor is closed only after every row has been read.
                imagecursor.close();
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after doInBackground, which is why views can be touched here.
            pb_loading.setVisibility(View.GONE);
            gridListAdapter.addAll(imagesPaths);

        }
    }

}

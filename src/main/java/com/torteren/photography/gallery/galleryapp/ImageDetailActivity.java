/*
 * Shows the details of one image, passed in through Intent extras: "imagepath", "rotate",
 * "createdate", "addeddate" and "albumtype". onCreate sets the layout before init, because init
 * looks up views and fills them right away. init sets the title from the file name and the size
 * from the file length. The orientation shown is the raw "rotate" value. The resolution is decoded
 * from the file only when albumtype is "0". Both the back layout and the back key finish with
 * RESULT_OK. An interstitial ad is requested on every creation and shown once it loads.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DecimalFormat;

public class ImageDetailActivity extends Activity {
    String imagepath,createddate,addeddate,albumtype,resolution;
    TextView tvTitle,tvCreated,tvAdded,tvSize,tvOrientation,tvResolution,tvPath,tvNoLocation;
    LinearLayout loutBack;
    int rotate;
    private InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetail);
        init();
        firsttimeloadad();
    }

    public void init()
    {
        // A missing "imagepath" extra makes new File(null) throw, so callers must always pass it;
        // "rotate" defaults to 0.
        imagepath=getIntent().getStringExtra("imagepath");
        rotate=getIntent().getIntExtra("rotate",0);
        createddate=getIntent().getStringExtra("createdate");
        addeddate=getIntent().getStringExtra("addeddate");
        albumtype=getIntent().getStringExtra("albumtype");
        resolution=getIntent().getStringExtra("resolution");

        loutBack=(LinearLayout)findViewById(R.id.loutBack);
        tvCreated=(TextView)findViewById(R.id.tvCreated);
        tvAdded=(TextView)findViewById(R.id.tvAdded);
        tvNoLocation=(TextView)findViewById(R.id.tvNoLocation);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        tvSize=(TextView)findViewById(R.id.tvSize);
        tvOrientation=(TextView)findViewById(R.id.tvOrientation);
        tvResolution=(TextView)findViewById(R.id.tvResolution);
        tvPath=(TextView)findViewById(R.id.tvPath);
        File file = new File(imagepath);

        tvTitle.setText("Title: "+file.getName());
        tvCreated.setText("Created:  "+ createddate);
        tvAdded.setText("Added: "+ addeddate);

        // Integer division truncates, so a 1,500-byte file becomes 1 KB. A missing file has length
        // 0 and shows "0.00 KB".
        long fileSizeInKB = file.length() / 1024;
        tvSize.setText("File Size: "+ size(fileSizeInKB));
        tvOrientation.setText("Orientation: "+ rotate);
        // The "albumtype" extra must be present, since equals is called on it directly.
        if(albumtype.equals("0"))
        {
            File imgFile = new  File(imagepath);

            Bitmap b = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // A missing or undecodable file gives no bitmap; the resolution row is then hidden.
            if (b != null) {
                int w = b.getWidth();
                int h = b.getHeight();
                tvResolution.setText("Resolution: "+w+" x "+h);
            } else {
                tvResolution.setVisibility(View.GONE);
            }
       }
        else
        {
            tvResolution.setVisibility(View.GONE);
        }

        tvPath.setText("Path: "+imagepath);
        tvNoLocation.setText("No Location");

        buttonClick();
    }

    /**
     * Takes a size in KB and divides by 1024.0 to get MB. The result is given in MB only when that
     * exceeds 1. For example, 2048 gives "2.00 MB", while exactly 1024 gives m = 1.0 and so
     * "1024.00 KB". 500 gives "500.00 KB".
     */
    public String size(long size) {
        String hrSize = null;

        double m = size / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");

        if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else {
            hrSize = dec.format(size).concat(" KB");
        }
        return hrSize;
    }

    /**
     * Finishes with the same result as the back key, so callers see RESULT_OK either way.
     */
    public void buttonClick()
    {
        loutBack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Requests an interstitial and shows it as soon as its load completes; a failed load only
     * reaches the superclass handler.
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
}

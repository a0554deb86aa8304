/*
 * Settings screen backed by values stored through Utils. init sets up the toolbar and binds the
 * rows. It then calls getCheckedValue, which reads the stored values into the three boolean
 * fields, the check icons and the two summary texts. After that, buttonClick attaches the
 * listeners. Each toggle row flips its boolean, saves 1 or 0 under its key, and swaps its icon, so
 * field, storage and icon change together. The slideshow interval and thumbnail column count are
 * changed through dialogs. Up navigation and the back key both finish with RESULT_OK.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.utils.Utils;

public class SettingActivity extends AppCompatActivity {

    Toolbar toolbar;
    RelativeLayout lout_includeVideo, lout_Camera, lout_checkUpdate,lout_brightness;
    LinearLayout lout_slideshow_interval, lout_thumbnaillist;
    TextView tvinterval, tvColumns;
    /**
     * These defaults are overwritten from storage by getCheckedValue before any click handler can
     * run.
     */
    boolean isVideoIncluded = true;
    boolean isCameraFirst = false;
    boolean isBrightness = false;
    ImageView ivIncludeVideos, ivCameraPosition,ivBrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        init();

    }

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Settings");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        lout_includeVideo = (RelativeLayout) findViewById(R.id.lout_includeVideo);
        lout_Camera = (RelativeLayout) findViewById(R.id.lout_Camera);
        lout_checkUpdate = (RelativeLayout) findViewById(R.id.lout_checkUpdate);
        lout_brightness = (RelativeLayout) findViewById(R.id.lout_brightness);
        lout_slideshow_interval = (LinearLayout) findViewById(R.id.lout_slideshow_interval);
        lout_thumbnaillist = (LinearLayout) findViewById(R.id.lout_thumbnaillist);
        ivIncludeVideos = (ImageView) findViewById(R.id.ivIncludeVideos);
        ivCameraPosition = (ImageView) findViewById(R.id.ivCameraPosition);
        ivBrightness = (ImageView) findViewById(R.id.ivBrightness);
        tvinterval = (TextView) findViewById(R.id.tvinterval);
        tvColumns = (TextView) findViewById(R.id.tvColumns);
        // Must come before buttonClick's handlers fire, since each toggle flips the boolean that
        // this call loads.
        getCheckedValue();
        buttonClick();
    }

    public void getCheckedValue() {
        tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") + " seconds");
        tvColumns.setText(Utils.getIntegerFromUserDefaults(getApplicationContext(), "param_valid_column") + " in portrait");

        // Videos count as included only for a stored value of exactly 1. The camera and brightness
        // checks below instead treat any nonzero value as on.
        if (Utils.getIncludedVideo(getApplicationContext(), "param_valid_video_included") == 1) {
            isVideoIncluded = true;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
        } else {
            isVideoIncluded = false;
            ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
        }
        if (Utils.getCameraFirst(getApplicationContext(), "param_valid_camera_first") == 0) {
            isCameraFirst = false;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            isCameraFirst = true;
            ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
        }

        if (Utils.getBrightness(getApplicationContext(), "param_valid_brightness") == 0) {
            isBrightness = false;
            ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);
        } else {
            isBrightness = true;
            ivBrightness.setBackgroundResource(R.drawable.iv_checked);
        }
    }

    public void buttonClick() {
        // Same toggle pattern for all three rows: the current boolean picks the new state, which
        // is saved as 0 or 1 and mirrored in the icon.
        lout_brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBrightness) {
                    isBrightness = false;
                    Utils.saveBrightness(getApplicationContext(), "param_valid_brightness", 0);
                    ivBrightness.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isBrightness = true;
                    Utils.saveBrightness(getApplicationContext(), "param_valid_brightness", 1);
                    ivBrightness.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });

        // This row opens the app's store listing instead of running any update check of its own.
        lout_checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              rateApplication();
            }
        });
        lout_thumbnaillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThumbnailListDialogue();
            }
        });

        lout_includeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideoIncluded) {
                    isVideoIncluded = false;
                    Utils.saveIncludedVideo(getApplicationContext(), "param_valid_video_included", 0);
                    ivIncludeVideos.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isVideoIncluded = true;
                    Utils.saveIncludedVideo(getApplicationContext(), "param_valid_video_included", 1);
                    ivIncludeVideos.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });

        lout_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCameraFirst) {
                    isCameraFirst = false;
                    Utils.saveCameraFirst(getApplicationContext(), "param_valid_camera_first", 0);
                    ivCameraPosition.setBackgroundResource(R.drawable.iv_unchecked);
                } else {
                    isCameraFirst = true;
                    Utils.saveCameraFirst(getApplicationContext(), "param_valid_camera_first", 1);
                    ivCameraPosition.setBackgroundResource(R.drawable.iv_checked);
                }
            }
        });
        lout_slideshow_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSlideshowInterval();
            }
        });
    }

    /**
     * Opens a numeric input dialog prefilled with the current interval, with the cursor placed
     * after the last digit.
     */
    public void setSlideshowInterval() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Slideshow interval");
        // Set an EditText view to get user input 
        final EditText input = new EditText(this);
        // The number input type gives a digit keyboard, so parseInt below sees digits only. At
        // most nine digits means at most 999,999,999, which fits in an int.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        input.setText("" + Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval"));
        input.setSelection(input.getText().length());
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty entry, or one too long for an int, saves nothing.
                if (input.getText().length() != 0 && input.getText().length() < 10) {
                    Utils.saveSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval", Integer.parseInt(input.getText().toString()));
                    // The label is refreshed from storage rather than from the input, so it shows
                    // exactly what Utils now returns.
                    tvinterval.setText(Utils.getSlideshowInterval(getApplicationContext(), "param_valid_slideshow_interval") + " seconds");
                    dialog.cancel();
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    public void showThumbnailListDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] array = {"2 in portrait", "3 in portrait", "4 in portrait"};
        // The preselected index is the stored column count minus 2. For example, a stored 3 checks
        // index 1, "3 in portrait".
        builder.setTitle("Thumbnail columns").setSingleChoiceItems(array, (Utils.getIntegerFromUserDefaults(getApplicationContext(), "param_valid_column") - 2), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing an item saves at once: index 0, 1 or 2 maps back to 2, 3 or 4 columns.
                Utils.saveIntegerToUserDefaults(getApplicationContext(), "param_valid_column", which + 2);
                tvColumns.setText(array[which].toString());
                dialog.dismiss();
            }
        }).setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the store page for this app's own package name.
     */
    public void rateApplication() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        // market: links open only where a store app handles them, else the store's web page is
        // opened; the result for request code 55 is not handled here.
        try {
            startActivityForResult(i, 55);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}

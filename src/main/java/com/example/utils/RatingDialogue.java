/*
 * Shows a rating prompt that sends the user to the app's Play Store page. getDialogue draws a
 * random number and calls displayDialogue about half the time; displayDialogue can also be called
 * directly. The dialog can only be closed with its buttons. Rating opens the store page and
 * records the current time under "rate_time", while Cancel just dismisses. The Context passed to
 * the constructor is used both to build the dialog and to start the browser activity.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torteren.photography.gallery.galleryapp.R;

import java.util.Random;

public class RatingDialogue {
    Context context;

    public RatingDialogue(Context ctx) {
        this.context = ctx;
    }

    public void getDialogue(){
        Random rand = new Random();
        // nextInt(2) yields 0 or 1, and adding 1 gives 1 or 2, so the dialog appears on roughly
        // one call in two.
        int randomNumber = rand.nextInt(2) + 1;
        Log.e("random number",""+randomNumber);
        if(randomNumber==2){
            displayDialogue();
        }
    }

    public void displayDialogue() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.lout_rate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        TextView title1 = (TextView) promptsView.findViewById(R.id.title1);
        // Title reads "Love <app_name>?", using the app_name string resource.
        title1.setText("Love " + context.getResources().getString(R.string.app_name) + "?");
        // Not cancelable, so Back or a touch outside does not dismiss it; only one of the two
        // buttons can close it.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Rate 5 star",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        context.startActivity(browserIntent);
                        // Current time in milliseconds, saved under "rate_time" after the store
                        // page is launched.
                        Utils.saveLongToUserDefaults(context, "rate_time", System.currentTimeMillis());
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton returns the dialog's buttons only after show(), so the colours are applied
        // after the dialog is displayed.
        Button btn1 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn1.setTextColor(context.getResources().getColor(R.color.gray));
        Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn2.setTextColor(context.getResources().getColor(R.color.dialogue_text));
    }

    /**
     * Shows the dialog unconditionally, skipping the random draw in getDialogue.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            displayDialogue();

        }
    };

}

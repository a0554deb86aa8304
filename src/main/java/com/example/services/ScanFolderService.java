package com.example.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torteren.photography.gallery.galleryapp.SplashActivity;

/**
 * Rescans the device's media into the cached image and video lists off the main thread, then
 * stops itself.
 */
public class ScanFolderService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // onStartCommand runs on the main thread, so the scan goes on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.scanMedia(getApplicationContext());
                // stopSelf(startId) stops only if no later start arrived meanwhile, so a newer
                // scan keeps the service alive.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the scan is not restarted.
        return START_NOT_STICKY;
    }
}

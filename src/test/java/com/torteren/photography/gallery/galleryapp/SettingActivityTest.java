/*
 * Exercises the settings screen under Robolectric. Switches are read through the drawable resource
 * each icon was created from, labels through TestMedia.text, and dialogs through the latest
 * AlertDialog shadow. One test toggles every option, reopens the screen and checks each choice was
 * kept. Another opens settings from the main screen's menu, returns RESULT_OK and checks that the
 * grid and albums reload with the new columns and without videos. The last makes the rate action
 * fall back to the web page when only a browser resolves.
 */
package com.torteren.photography.gallery.galleryapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.fragment.AlbumFragment;
import com.example.fragment.FotoFragment;
import com.example.object.AlbumData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: its defaults, the choices it keeps, and the main screen reloading with
 * them when the screen returns.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Returns the activity created, started and resumed. Passing the main screen's own intent
     * keeps the request that receiveResult later matches.
     */
    static SettingActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Gives the id of the resource the view's background drawable was created from, for example
     * R.drawable.iv_checked. The view must have a background set from a drawable resource.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    /**
     * Opens the thumbnail list option and taps a row of its dialog. Per the tests below, row 0
     * gives 2 columns in the main grid and row 2 shows "4 in portrait".
     */
    static void chooseColumns(SettingActivity settings, int index) {
        settings.findViewById(R.id.lout_thumbnaillist).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void showsDefaultsAndKeepsWhatIsToggled() {
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals(R.drawable.iv_checked, icon(settings, R.id.ivIncludeVideos));
        assertEquals(R.drawable.iv_unchecked, icon(settings, R.id.ivCameraPosition));
        assertEquals(R.drawable.iv_unchecked, icon(settings, R.id.ivBrightness));
        assertEquals("3 seconds", TestMedia.text(settings, R.id.tvinterval));
        assertEquals("3 in portrait", TestMedia.text(settings, R.id.tvColumns));

        // One tap each inverts the three switches. Only the videos icon is checked now; the
        // reopened screen checks the rest.
        settings.findViewById(R.id.lout_includeVideo).performClick();
        settings.findViewById(R.id.lout_Camera).performClick();
        settings.findViewById(R.id.lout_brightness).performClick();
        assertEquals(R.drawable.iv_unchecked, icon(settings, R.id.ivIncludeVideos));
        settings.findViewById(R.id.lout_slideshow_interval).performClick();
        AlertDialog interval = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(interval).getView()).setText("7");
        interval.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("7 seconds", TestMedia.text(settings, R.id.tvinterval));
        chooseColumns(settings, 2);
        assertEquals("4 in portrait", TestMedia.text(settings, R.id.tvColumns));

        settings.findViewById(R.id.lout_checkUpdate).performClick();
        // With activity checking still off, the shadow records a started intent without resolving
        // it, so the market link is what the rate row starts.
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), rate.getData());

        // A new activity reads every choice back, which proves they were stored and not only
        // shown.
        SettingActivity again = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals(R.drawable.iv_unchecked, icon(again, R.id.ivIncludeVideos));
        assertEquals(R.drawable.iv_checked, icon(again, R.id.ivCameraPosition));
        assertEquals(R.drawable.iv_checked, icon(again, R.id.ivBrightness));
        assertEquals("7 seconds", TestMedia.text(again, R.id.tvinterval));
        assertEquals("4 in portrait", TestMedia.text(again, R.id.tvColumns));
        // The reopened screen starts from the kept value: one tap turns videos back on.
        again.findViewById(R.id.lout_includeVideo).performClick();
        assertEquals(R.drawable.iv_checked, icon(again, R.id.ivIncludeVideos));
    }

    @Test
    public void mainScreenReloadsWithTheChosenColumnsAndVideos() throws Exception {
        TestMedia.registerProvider();
        TestMedia.seed();
        MainActivity main = (MainActivity) TestMedia.start();
        // Settings is opened with the exact intent the main screen started, and the result is
        // later delivered with that same intent.
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Intent request = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = open(request);
        // Row 0 sets 2 columns, and the tap turns videos off.
        chooseColumns(settings, 0);
        settings.findViewById(R.id.lout_includeVideo).performClick();
        // The back press is what sets the RESULT_OK code asserted next.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        FotoFragment foto = (FotoFragment) main.getSupportFragmentManager().findFragmentByTag("photos");
        // The album page at pager position 1 loads its list in an AsyncTask, so albumDatas is read
        // only after the task is FINISHED.
        AlbumFragment album = (AlbumFragment) foto.pager.getAdapter().instantiateItem(foto.pager, 1);
        TestMedia.waitUntil(() -> album.getAlbumList.getStatus() == AsyncTask.Status.FINISHED);
        for (AlbumData data : album.albumDatas) {
            if ("Camera".equals(data.getAlbumname())) {
                // The Camera folder was seeded with two photos and one video, so 2 entries means
                // the video was left out.
                assertEquals(2, data.getPhotosDatas().size());
                return;
            }
        }
        // The loop found no album named Camera.
        throw new AssertionError("no Camera album");
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreIsInstalled() {
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // https intent, given a browser match below, can start, so the rate row must fall back to
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, browser);

        settings.findViewById(R.id.lout_checkUpdate).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }
}

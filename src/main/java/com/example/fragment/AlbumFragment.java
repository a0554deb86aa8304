/*
 * Shows the device's albums in a two-column grid and lets the user hide or delete a whole album.
 * GetAlbumList rebuilds the album list on a background thread from the image and video lists
 * cached as JSON through PrefUtils. It groups entries by AlbumData equality, sorts them and can
 * pin a camera album first, then hands the result to a new AlbumListAdapter on the UI thread.
 * ShowAlertOption, reachable by the adapter through the fragment reference it receives, starts
 * HidePhotoTask or DeleteImageTask for one album's MediaStore bucket, and both tasks rewrite the
 * cached JSON lists and then ask MainActivity to refresh.
 */
package com.example.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.adapter.AlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.ConnectionDetector;
import com.example.utils.DataClass;
import com.example.utils.PrefUtils;
import com.example.utils.SimpleDividerItemDecoration;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.ToastAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AlbumFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; init and reload look up the grid and spinner inside it,
     * so neither may run before onCreateView has assigned it.
     */
    View view;

    RecyclerView listAlbum;
    AlbumListAdapter albumListAdapter;
    GridLayoutManager mLayoutManager;
    ProgressBar pb_loading;

    /**
     * Replaced as a whole by every GetAlbumList run, and the adapter is built on this same list
     * object, so an in-place removal followed by notifyDataSetChanged shows in the grid. The
     * dialog handlers index into it with the position they were opened for.
     */
    public ArrayList<AlbumData> albumDatas;
    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    public GetAlbumList getAlbumList;
    public boolean isSelectionmode = false;

    /**
     * Shared by HidePhotoTask and DeleteImageTask: each onPreExecute replaces it with a new
     * dialog, and that task's onProgressUpdate and onPostExecute then use whichever dialog is
     * stored here at that moment.
     */
    ProgressDialog loading = null;
    Gson gson = new Gson();
    /**
     * Gson target type for the cached image and video lists, which are both stored as JSON arrays
     * of PhotosData and parsed with this one token.
     */
    Type type = new TypeToken<List<PhotosData>>() {
    }.getType();

    Boolean isInternetPresent = false;
    ConnectionDetector cd;


    /**
     * Folder on the external storage root that hidden files are moved into; it ends with a slash
     * so a file name can be appended directly, as HidePhotoTask does.
     */
    public static final String hideImage = Environment
            .getExternalStorageDirectory()
            + "/.PhotoApp/.Photos/";


    /**
     * Maps the extension found in the url to a MIME type through the platform table. Returns null
     * when no extension is found or the extension has no mapping, for example a name with no dot.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * True only when the type guessed from the file name starts with "image": "a.jpg" gives
     * "image/jpeg", index 0, so true; "a.mp4" gives a video type and an unknown extension gives
     * null, so both are false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_album, container, false);
        // Without this the host never calls onPrepareOptionsMenu for this fragment, and the menu
        // items below keep whatever visibility another screen left them in.
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces the menu to be prepared again now, so the visibility rules in
            // onPrepareOptionsMenu apply as soon as this fragment's view is created.
            getActivity().invalidateOptionsMenu();
        }

        init();

        // nextInt(5) yields 0 to 4 with equal chance, so only a draw of 1, about one time in five,
        // loads and shows an interstitial.
        int newNumber = new Random().nextInt(5);
        Log.e("newactvitiy", "newactivityl" + newNumber);
        if (newNumber == 1) {
            firsttimeloadad();
        }

        return view;
    }

    private InterstitialAd interstitialAds;

    /**
     * Builds a new interstitial on every call and starts loading it. The ad is shown from
     * onAdLoaded, as soon as loading completes, rather than at a later point chosen by the caller;
     * a failed load only reaches the parent listener.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Guards show() so it runs only for an ad that reports itself as loaded.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
            }
        });
    }


    /**
     * Set to true by init and false by reload; read by GetAlbumList to decide whether to touch the
     * spinner at all.
     */
    boolean isLoading = false;

    /**
     * Full load: marks isLoading so the spinner shows, and sets up the grid with two columns and
     * dividers.
     */
    public void init() {
        isLoading = true;
        cd = new ConnectionDetector(getActivity());


        listAlbum = (RecyclerView) view.findViewById(R.id.listAlbum);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // View type 0 fills both columns, as a full-width row, and view type 1 fills one column,
        // so two such cells sit side by side. GetAlbumList sets type 1 on every album it builds.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (albumListAdapter.getItemViewType(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        // init runs again after each hide, so without this check each run would stack one more
        // divider decoration on the same RecyclerView.
        if (listAlbum.getItemDecorationCount() == 0)
            listAlbum.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        listAlbum.setLayoutManager(mLayoutManager);

        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        // When permission is missing, the check also sends the permission request and returns
        // false, so no load starts from this call.
        if (isStoragePermissionGranted()) {
            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }


    }

    /**
     * Lighter refresh than init: it reuses the grid, layout manager and decoration already set up
     * and only starts a new load. Clearing isLoading keeps the spinner hidden for this load.
     */
    public void reload() {
        isLoading = false;
        Log.e("album called", "true");
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        if (isStoragePermissionGranted()) {
            getAlbumList = new GetAlbumList();
            getAlbumList.execute();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Selection actions such as hide, delete, select all, share and sort are hidden on this
        // screen; only settings and add folder stay visible.
        menu.findItem(R.id.menu_hide).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_album).setVisible(false);
        menu.findItem(R.id.menu_selectall).setVisible(false);
        menu.findItem(R.id.menu_share).setVisible(false);
        menu.findItem(R.id.menu_sort).setVisible(false);
        menu.findItem(R.id.menu_setting).setVisible(true);
        menu.findItem(R.id.action_add_folder).setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Each run builds a fresh album list off the UI thread and publishes it in onPostExecute.
     * Albums come from the cached image list and, when enabled, the cached video list; a cached
     * entry whose AlbumData equals one already built is appended to that album instead of making a
     * new album.
     */
    public class GetAlbumList extends AsyncTask<Void, Void, Void> {
        // Filled here and handed to the fragment in onPostExecute, so the UI thread never reads a
        // list still being filled.
        ArrayList<AlbumData> albumDatas;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (isLoading)
                    pb_loading.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            // A new list on every run, so albums from an earlier load never carry over.
            albumDatas = new ArrayList<AlbumData>();
            DataClass dataClass = new DataClass();
            ArrayList<PhotosData> PhotosDatas;
            // An empty cached string means nothing is cached and gives an empty list. Gson can
            // still return null, for example for the JSON text null, which the null check below
            // covers.
            if (!PrefUtils.getImageList(getActivity()).equals("")) {
                PhotosDatas = gson.fromJson(PrefUtils.getImageList(getActivity()), type);
            } else {
                PhotosDatas = new ArrayList<PhotosData>();
            }

            if (PhotosDatas != null && PhotosDatas.size() > 0) {


                for (int i = 0; i < PhotosDatas.size(); i++) {


                    // New child list per entry; it becomes the album's photo list only when this
                    // entry starts a new album, otherwise it is dropped.
                    ArrayList<PhotosData> child = new ArrayList<>();
                    AlbumData albumData = new AlbumData();
                    albumData.setAlbumid(PhotosDatas.get(i).getAlbumid());
                    albumData.setAlbumname(PhotosDatas.get(i).getAlbumname());
                    // The first cached entry of an album supplies its path, date and rotation;
                    // later entries of the same album only add to its photo list.
                    albumData.setAlbumpath(PhotosDatas.get(i).getImagepath());
                    albumData.setSetaddeddate(PhotosDatas.get(i).getCreateddate());
                    albumData.setRotate(PhotosDatas.get(i).getRotate());

                    // Grouping rests entirely on AlbumData.equals, since contains and indexOf
                    // compare with it.
                    if (!albumDatas.contains(albumData)) {
                        // The count comes from DataClass for this album id, not from the number of
                        // cached entries grouped here.
                        albumData.setAlbumphotocount(dataClass.photoCountByAlbum(albumData.getAlbumid(), getActivity()));
                        // Album type "0" marks an image album, and view type 1 gives it a
                        // one-column cell in the grid.
                        albumData.setAlbumtype("0");
                        albumData.setType(1);

                        child.add(PhotosDatas.get(i));
                        albumData.setPhotosDatas(child);
                        albumDatas.add(albumData);

                    } else {
                        if (albumDatas.indexOf(albumData) != -1) {
                            int position = albumDatas.indexOf(albumData);
                            albumDatas.get(position).getPhotosDatas().add(PhotosDatas.get(i));
                        }
                    }


                }
            }


            // Videos are merged in only when this setting reads exactly 1.
            if (Utils.getIncludedVideo(getActivity(), "param_valid_video_included") == 1) {


                ArrayList<PhotosData> VideoDatas;
                if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                    VideoDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                } else {
                    VideoDatas = new ArrayList<PhotosData>();
                }

                if (VideoDatas != null && VideoDatas.size() > 0) {


                    for (int i = 0; i < VideoDatas.size(); i++) {


                        ArrayList<PhotosData> child = new ArrayList<>();
                        AlbumData albumData = new AlbumData();
                        albumData.setAlbumid(VideoDatas.get(i).getAlbumid());
                        albumData.setAlbumname(VideoDatas.get(i).getAlbumname());
                        albumData.setAlbumpath(VideoDatas.get(i).getImagepath());
                        albumData.setSetaddeddate(VideoDatas.get(i).getCreateddate());
                        albumData.setRotate(VideoDatas.get(i).getRotate());

                        // The same list as the image pass is searched, so a video whose AlbumData
                        // equals an existing image album is appended to that image album and keeps
                        // its type "0" and image count.
                        if (!albumDatas.contains(albumData)) {
                            albumData.setAlbumphotocount(dataClass.photoCountByVideo(albumData.getAlbumid(), getActivity()));
                            // Album type "1" marks an album first seen in the video list, and its
                            // count comes from the video counter in DataClass.
                            albumData.setAlbumtype("1");
                            albumData.setType(1);
                            child.add(VideoDatas.get(i));
                            albumData.setPhotosDatas(child);
                            albumDatas.add(albumData);

                        } else {
                            if (albumDatas.indexOf(albumData) != -1) {
                                int position = albumDatas.indexOf(albumData);
                                albumDatas.get(position).getPhotosDatas().add(VideoDatas.get(i));
                            }
                        }


                    }
                }
            }

            if (albumDatas != null && albumDatas.size() > 0) {


                // Descending order by added date, o2 compared with o1, so the album whose date
                // compares greatest comes first.
                Collections.sort(albumDatas, new Comparator<AlbumData>() {
                    public int compare(AlbumData o1, AlbumData o2) {
                        return o2.getSetaddeddate().compareTo(o1.getSetaddeddate());
                    }
                });

                isInternetPresent = cd.isConnectingToInternet();
                // When this setting reads 1, the first album whose name equals "camera", ignoring
                // case (so "Camera" or "CAMERA" also match), is moved to index 0; a null name is
                // skipped.
                if (Utils.getCameraFirst(getActivity(), "param_valid_camera_first") == 1) {
                    for (int i = 0; i < albumDatas.size(); i++) {
                        Log.e("album", "" + albumDatas.get(i).getAlbumname());
                        if (albumDatas.get(i).getAlbumname() != null) {
                            if (albumDatas.get(i).getAlbumname().equalsIgnoreCase("camera")) {
                                // A field-by-field copy of the camera album; it shares the same
                                // photo list object as the entry it replaces.
                                AlbumData album = new AlbumData();
                                album.setAlbumid(albumDatas.get(i).getAlbumid());
                                album.setAlbumname(albumDatas.get(i).getAlbumname());
                                album.setAlbumpath(albumDatas.get(i).getAlbumpath());
                                album.setSetaddeddate(albumDatas.get(i).getSetaddeddate());
                                album.setRotate(albumDatas.get(i).getRotate());
                                album.setAlbumphotocount(albumDatas.get(i).getAlbumphotocount());
                                album.setAlbumtype(albumDatas.get(i).getAlbumtype());
                                album.setPhotosDatas(albumDatas.get(i).getPhotosDatas());
                                album.setType(albumDatas.get(i).getType());
                                // Removing first and then inserting at 0 shifts every album that
                                // came before it down by one; the break ends the scan while i is
                                // still valid. Example: [A, Camera, B] becomes [Camera, A, B].
                                albumDatas.remove(i);
                                albumDatas.add(0, album);
                                break;
                            }
                        }
                    }
                }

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
            Log.e("", "");

            // isLoading is true only when the load came from init(), so reload() loads without
            // showing the spinner.
            if (isLoading)
                pb_loading.setVisibility(View.GONE);

            // Swaps in the finished list only here on the UI thread, after the background work is
            // done.
            AlbumFragment.this.albumDatas = albumDatas;
            // A new adapter on every load, so the grid restarts from the new list instead of
            // diffing against the old one.
            albumListAdapter = new AlbumListAdapter(getActivity(),
                    albumDatas, AlbumFragment.this);
            listAlbum.setAdapter(albumListAdapter);

        }

    }

    /**
     * Offers Hide, Delete Album and Cancel for the album at position in albumDatas; that position
     * is read again when an option is picked, not when the dialog opens.
     */
    public void ShowAlertOption(final int position) {

        List<String> li = new ArrayList<>();
        li.add("Hide");
        li.add("Delete Album");
        li.add("Cancel");

        final CharSequence[] Options = li.toArray(new String[li.size()]);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setItems(Options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Item indexes follow the order the options were added: 0 is Hide, 1 is Delete
                // Album, 2 is Cancel.
                if (item == 2) {
                    dialog.cancel();

                } else if (item == 1) {
                    deletePhotoFromMenu(position);
                } else if (item == 0) {
                    // The hidden folder must exist before HidePhotoTask starts moving files into
                    // it.
                    createImageDir();
                    // The task takes the album id, which it uses as the MediaStore bucket id for
                    // both its image and video queries.
                    new HidePhotoTask(albumDatas.get(position).getAlbumid()).execute();
                }

            }
        });


        AlertDialog alertDialogObject = dialogBuilder.create();

        alertDialogObject.show();

    }

    /**
     * Creates the hidden folder and any missing parents when it is absent; an existing directory
     * is left as it is, and the boolean result of mkdirs is not checked.
     */
    public void createImageDir() {
        File dir = new File(hideImage);
        if (dir.exists() && dir.isDirectory()) {
            System.out.println("Directory exist");
        } else {

            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Moves every image and then every video of one MediaStore bucket into hideImage. For each
     * moved file it deletes the MediaStore row under its old path, moves the matching cached entry
     * from the image or video list into the hidden list, and saves both lists right away.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void> {
        /**
         * MediaStore bucket id, matched against the bucket_id column in both queries.
         */
        String bucektid;

        public HidePhotoTask(String bucektid) {
            this.bucektid = bucektid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Replaces the shared dialog; a failure to create or show it is swallowed.
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Hide Album... ");
                loading.show();
            } catch (Exception e) {
            }


        }


        @Override
        protected Void doInBackground(Void... params) {

            // Counts files moved by renaming across both passes, and feeds the progress text.
            int filesmoved = 0;

            Type hideType = new TypeToken<List<HidePhoto>>() {
            }.getType();

            ArrayList<HidePhoto> imagehide;
            // Hidden entries already stored are loaded first, so this run adds to them instead of
            // replacing them.
            if (!PrefUtils.getHiddenPhoto(getActivity()).equals("")) {
                imagehide = gson.fromJson(PrefUtils.getHiddenPhoto(getActivity()), hideType);
            } else {
                imagehide = new ArrayList<HidePhoto>();
            }


            try {


                String selection = "bucket_id = ?";


                String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                // Newest first by date taken; only the path column is read from each row.
                Cursor mPhotoCursor = getActivity().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, new String[]{bucektid},
                        "datetaken DESC");

                // Used as the denominator of the progress text during the image pass.
                int imagecount1 = mPhotoCursor.getCount();


                if (mPhotoCursor.getCount() > 0) {

                    ArrayList<PhotosData> PhotosDatas;


                    // The cached image list is loaded once per pass, edited in memory and saved
                    // again after each change.
                    if (!PrefUtils.getImageList(getActivity()).equals("")) {
                        PhotosDatas = gson.fromJson(PrefUtils.getImageList(getActivity()), type);
                    } else {
                        PhotosDatas = new ArrayList<PhotosData>();
                    }


                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {

                        mPhotoCursor.moveToPosition(i);
                        String pathhere = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        File from = new File(pathhere);
                        File newpath = new File(hideImage + from.getName());
                        // Avoids overwriting a file already in the hidden folder. With photo.jpg
                        // and 1_photo.jpg present, n=1 is taken, so the loop settles on
                        // 2_photo.jpg.
                        for (int n = 1; newpath.exists(); n++) newpath = new File(hideImage + n + "_" + from.getName());

                        Log.e("new path", (hideImage + from.getName()));
                        // renameTo moves the file in place when it can and returns false
                        // otherwise, for example across storage volumes; in that case the copy
                        // branch below is used.
                        if (from.renameTo(newpath)) {
                            try {

                                // The row is deleted by the old path, since that is the path
                                // MediaStore still holds for it.
                                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});

                                // A probe holding only the image path; finding the cached entry
                                // depends on PhotosData.equals matching by that path.
                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(pathhere);

                                if (PhotosDatas.contains(photosData)) {
                                    if (PhotosDatas.indexOf(photosData) != -1) {

                                        int pos = PhotosDatas.indexOf(photosData);
                                        HidePhoto HidePhotoData = new HidePhoto();
                                        // The hidden record keeps the file's original path and
                                        // name, not its new path, together with the metadata
                                        // copied from the cached entry.
                                        HidePhotoData.setImagepath(from.getPath());
                                        HidePhotoData.setImagenamae(from.getName());
                                        HidePhotoData.setDuration(PhotosDatas.get(pos).getDuration());
                                        HidePhotoData.setType(PhotosDatas.get(pos).getAlbumtype());
                                        HidePhotoData.setRotate(PhotosDatas.get(pos).getRotate());
                                        HidePhotoData.setAddeddate(PhotosDatas.get(pos).getAddeddate());
                                        HidePhotoData.setCreateddate(PhotosDatas.get(pos).getCreateddate());
                                        HidePhotoData.setDurationmilisecond(String.valueOf(PhotosDatas.get(pos).getDurationmilisecond()));
                                        HidePhotoData.setAlbumid(PhotosDatas.get(pos).getAlbumid());
                                        HidePhotoData.setAlbumname(PhotosDatas.get(pos).getAlbumname());
                                        HidePhotoData.setResolution(PhotosDatas.get(pos).getResolution());

                                        imagehide.add(HidePhotoData);
                                        // Saving both the hidden list and the image list after
                                        // every file keeps the stored lists in step with the files
                                        // moved so far, even if the task stops partway.
                                        PrefUtils.HidePhoto(getActivity(), gson.toJson(imagehide));
                                        PhotosDatas.remove(pos);
                                    }
                                    PrefUtils.setImageList(getActivity(), gson.toJson(PhotosDatas));

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Moves by rename count toward progress even when the cache update
                            // above threw.
                            filesmoved++;
                            publishProgress(String.valueOf(filesmoved) + "/" + String.valueOf(imagecount1));
                        } else {

                            // Fallback move: copy, remove the MediaStore row and cached entry,
                            // then delete the source.
                            try {
                                // A failed copy leaves the file, its MediaStore row and its
                                // cached entry where they are.
                                copyFile(from, newpath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(pathhere);

                            if (PhotosDatas.contains(photosData)) {
                                if (PhotosDatas.indexOf(photosData) != -1) {

                                    int pos = PhotosDatas.indexOf(photosData);
                                    HidePhoto HidePhotoData = new HidePhoto();
                                    HidePhotoData.setImagepath(from.getPath());
                                    HidePhotoData.setImagenamae(from.getName());
                                    HidePhotoData.setDuration(PhotosDatas.get(pos).getDuration());
                                    HidePhotoData.setType(PhotosDatas.get(pos).getAlbumtype());
                                    HidePhotoData.setRotate(PhotosDatas.get(pos).getRotate());
                                    HidePhotoData.setAddeddate(PhotosDatas.get(pos).getAddeddate());
                                    HidePhotoData.setCreateddate(PhotosDatas.get(pos).getCreateddate());
                                    HidePhotoData.setDurationmilisecond(String.valueOf(PhotosDatas.get(pos).getDurationmilisecond()));
                                    HidePhotoData.setAlbumid(PhotosDatas.get(pos).getAlbumid());
                                    HidePhotoData.setAlbumname(PhotosDatas.get(pos).getAlbumname());
                                    HidePhotoData.setResolution(PhotosDatas.get(pos).getResolution());

                                    imagehide.add(HidePhotoData);
                                    PrefUtils.HidePhoto(getActivity(), gson.toJson(imagehide));
                                    PhotosDatas.remove(pos);
                                }
                                PrefUtils.setImageList(getActivity(), gson.toJson(PhotosDatas));

                            }

                            // The source is deleted only after the copy has completed and the row
                            // and cache entry are gone.
                            from.delete();


                        }


                    }

                }
                // Closed only on the normal path; an exception inside the loop skips straight to
                // the catch below.
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                String selection = "bucket_id = ?";


                // Same bucket query against the video table, with a duration column added to the
                // projection.
                String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Audio.Media.DURATION};

                Cursor mPhotoCursor = getActivity().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, new String[]{bucektid},
                        "datetaken DESC");

                int imagecount1 = mPhotoCursor.getCount();


                if (mPhotoCursor.getCount() > 0) {

                    ArrayList<PhotosData> PhotosDatas;


                    if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                        PhotosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                    } else {
                        PhotosDatas = new ArrayList<PhotosData>();
                    }


                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {

                        mPhotoCursor.moveToPosition(i);
                        // The images DATA constant names the same _data path column as the video
                        // one, so it reads the video path here.
                        String pathhere = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        File from = new File(pathhere);
                        File newpath = new File(hideImage + from.getName());
                        for (int n = 1; newpath.exists(); n++) newpath = new File(hideImage + n + "_" + from.getName());

                        Log.e("new path", (hideImage + from.getName()));
                        // Same steps as the image pass, but against the video table and the cached
                        // video list.
                        if (from.renameTo(newpath)) {
                            try {

                                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});

                                PhotosData photosData = new PhotosData();
                                photosData.setImagepath(pathhere);

                                if (PhotosDatas.contains(photosData)) {
                                    if (PhotosDatas.indexOf(photosData) != -1) {

                                        int pos = PhotosDatas.indexOf(photosData);
                                        HidePhoto HidePhotoData = new HidePhoto();
                                        HidePhotoData.setImagepath(from.getPath());
                                        HidePhotoData.setImagenamae(from.getName());
                                        HidePhotoData.setDuration(PhotosDatas.get(pos).getDuration());
                                        HidePhotoData.setType(PhotosDatas.get(pos).getAlbumtype());
                                        HidePhotoData.setRotate(PhotosDatas.get(pos).getRotate());
                                        HidePhotoData.setAddeddate(PhotosDatas.get(pos).getAddeddate());
                                        HidePhotoData.setCreateddate(PhotosDatas.get(pos).getCreateddate());
                                        HidePhotoData.setDurationmilisecond(String.valueOf(PhotosDatas.get(pos).getDurationmilisecond()));
                                        HidePhotoData.setAlbumid(PhotosDatas.get(pos).getAlbumid());
                                        HidePhotoData.setAlbumname(PhotosDatas.get(pos).getAlbumname());
                                        HidePhotoData.setResolution(PhotosDatas.get(pos).getResolution());

                                        imagehide.add(HidePhotoData);
                                        PrefUtils.HidePhoto(getActivity(), gson.toJson(imagehide));
                                        PhotosDatas.remove(pos);
                                    }
                                    PrefUtils.setVideoList(getActivity(), gson.toJson(PhotosDatas));

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            filesmoved++;
                            publishProgress(String.valueOf(filesmoved) + "/" + String.valueOf(imagecount1));
                        } else {

                            try {
                                copyFile(from, newpath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(pathhere);

                            if (PhotosDatas.contains(photosData)) {
                                if (PhotosDatas.indexOf(photosData) != -1) {

                                    int pos = PhotosDatas.indexOf(photosData);
                                    HidePhoto HidePhotoData = new HidePhoto();
                                    HidePhotoData.setImagepath(from.getPath());
                                    HidePhotoData.setImagenamae(from.getName());
                                    HidePhotoData.setDuration(PhotosDatas.get(pos).getDuration());
                                    HidePhotoData.setType(PhotosDatas.get(pos).getAlbumtype());
                                    HidePhotoData.setRotate(PhotosDatas.get(pos).getRotate());
                                    HidePhotoData.setAddeddate(PhotosDatas.get(pos).getAddeddate());
                                    HidePhotoData.setCreateddate(PhotosDatas.get(pos).getCreateddate());
                                    HidePhotoData.setDurationmilisecond(String.valueOf(PhotosDatas.get(pos).getDurationmilisecond()));
                                    HidePhotoData.setAlbumid(PhotosDatas.get(pos).getAlbumid());
                                    HidePhotoData.setAlbumname(PhotosDatas.get(pos).getAlbumname());
                                    HidePhotoData.setResolution(PhotosDatas.get(pos).getResolution());

                                    imagehide.add(HidePhotoData);
                                    PrefUtils.HidePhoto(getActivity(), gson.toJson(imagehide));
                                    PhotosDatas.remove(pos);
                                }
                                PrefUtils.setVideoList(getActivity(), gson.toJson(PhotosDatas));

                            }

                            from.delete();


                        }


                    }

                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // make it available in the gallery
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Asks the media scanner to rescan from the external storage root so gallery apps
                // drop the moved files; older releases get a media-mounted broadcast for the same
                // root.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(
                String... values) {
            super.onProgressUpdate(values);

            // Example: after the second file moved, the dialog reads "2/7  Hide Album... " when
            // the current pass found seven rows.
            loading.setMessage(values[0] + "  Hide Album... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Dismissing is wrapped so that a dialog whose window is gone cannot crash the
                // task.
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
            }

            // getActivity returns null once the fragment is detached, so nothing below may run
            // then.
            if (!isAdded()) return;
            // A full init rather than reload, so the spinner is shown while the album list is
            // rebuilt without the hidden album.
            init();
            ((MainActivity) getActivity()).refreshAfterAlbumChange();


        }
    }


    /**
     * Removes the MediaStore rows and cached entries for every image and video in one bucket, then
     * drops that album from the grid at the given position. It takes its inputs as execute
     * parameters rather than through a constructor.
     */
    public class DeleteImageTask extends AsyncTask<Object, Void, String> {
        String bucektid;
        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Delete Album... ");
                loading.show();
            } catch (Exception e) {
            }


        }

        @Override
        protected String doInBackground(Object... params) {

            // Expects exactly a String bucket id and then an Integer position; other types fail
            // with ClassCastException in these casts.
            bucektid = (String) params[0];
            position = (Integer) params[1];

            try {

                String selection = "bucket_id = ?";


                String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED};
                Cursor mPhotoCursor = getActivity().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, new String[]{bucektid},
                        "datetaken DESC");


                if (mPhotoCursor.getCount() > 0) {

                    ArrayList<PhotosData> PhotosDatas;


                    if (!PrefUtils.getImageList(getActivity()).equals("")) {
                        PhotosDatas = gson.fromJson(PrefUtils.getImageList(getActivity()), type);
                    } else {
                        PhotosDatas = new ArrayList<PhotosData>();
                    }


                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {

                        mPhotoCursor.moveToPosition(i);
                        String pathhere = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        File from = new File(pathhere);


                        try {


                            // Deletes the row by its stored path; the matching cached entry is
                            // removed below and the list saved after each match.
                            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{from.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(pathhere);

                            if (PhotosDatas.contains(photosData)) {
                                if (PhotosDatas.indexOf(photosData) != -1) {

                                    int pos = PhotosDatas.indexOf(photosData);

                                    // Only the image list changes here; unlike hiding, nothing is
                                    // added to the hidden list.
                                    PhotosDatas.remove(pos);
                                }
                                PrefUtils.setImageList(getActivity(), gson.toJson(PhotosDatas));

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {


                String selection = "bucket_id = ?";


                String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Audio.Media.DURATION};

                Cursor mPhotoCursor = getActivity().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, new String[]{bucektid},
                        "datetaken DESC");


                // Same steps for the video table and the cached video list.
                if (mPhotoCursor.getCount() > 0) {

                    ArrayList<PhotosData> PhotosDatas;


                    if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                        PhotosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                    } else {
                        PhotosDatas = new ArrayList<PhotosData>();
                    }


                    for (int i = 0; i < mPhotoCursor.getCount(); i++) {

                        mPhotoCursor.moveToPosition(i);
                        String pathhere = mPhotoCursor.getString(mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                        File from = new File(pathhere);


                        try {

                            getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{from.getPath()});

                            PhotosData photosData = new PhotosData();
                            photosData.setImagepath(pathhere);

                            if (PhotosDatas.contains(photosData)) {
                                if (PhotosDatas.indexOf(photosData) != -1) {

                                    int pos = PhotosDatas.indexOf(photosData);

                                    PhotosDatas.remove(pos);
                                }
                                PrefUtils.setVideoList(getActivity(), gson.toJson(PhotosDatas));

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
                mPhotoCursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // make it available in the gallery
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
            }

            // getActivity is null after detach, and the steps below all need it.
            if (!isAdded()) return;
            // Sends the same rescan broadcast that doInBackground already sent, this time from the
            // UI thread.
            refreshGallery();
            // position is the index captured when the dialog opened. The list is edited in place,
            // and the adapter, which shows this same list, is told to rebind.
            albumDatas.remove(position);
            albumListAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).refreshAfterAlbumChange();
            // Shown even when some rows failed, because errors inside doInBackground are only
            // printed.
            Toast.makeText(getActivity(), "Album deleted", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Asks for confirmation before deleting the album at position; "No" or tapping outside, which
     * setCancelable allows, closes the dialog without deleting.
     */
    public void deletePhotoFromMenu(final int position) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Do you want to Delete it?");
        builder1.setCancelable(true);


        builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The album id and position are read when "Yes" is pressed and passed in the order
                // DeleteImageTask's casts expect.
                new DeleteImageTask().execute(albumDatas.get(position).getAlbumid(), position);
                dialog.dismiss();
            }
        });


        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }


    /**
     * Requests a media rescan of the external storage root, using a scan-file broadcast from
     * KitKat on and a media-mounted broadcast before it.
     */
    public void refreshGallery() {
        // make it available in the gallery

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }


    }

    /**
     * Streams from into to in 1 KB chunks and returns true; both streams are closed by
     * try-with-resources, even when a read or write throws.
     */
    private boolean copyFile(File from, File to) throws IOException {
        // Copying a file onto itself would truncate it before reading, so the same absolute path
        // returns false without opening anything.
        if (!from.getAbsolutePath().equals(to.getAbsolutePath())) {
            try (InputStream in = new FileInputStream(from);
                 OutputStream out = new FileOutputStream(to)) {

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // never returns 0.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * From Android 6.0 (API 23) the write-storage permission is checked at run time; on older
     * releases it was granted at install, so the method returns true there.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                // Request code 1 identifies this request in the host activity's permission-result
                // callback.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a load still running so that its onPostExecute, which touches this fragment's
        // views, is not called after destruction.
        if (getAlbumList != null && getAlbumList.getStatus() != AsyncTask.Status.FINISHED) {
            getAlbumList.cancel(true);

        }
        super.onDestroy();
    }
}

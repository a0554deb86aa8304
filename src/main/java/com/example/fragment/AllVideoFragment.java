/*
 * Lists the videos kept as a JSON list in preferences in a five-column grid, and lets the user
 * pick some to hide, delete, share, or move or copy into album folders. GetVideoAdded reads and
 * sorts that list off the UI thread, formats dates and durations, and installs a new ImageAdapter,
 * whose position-keyed SparseBooleanArray holds the selection. Menu actions take the adapter's
 * checked items and start HidePhotoTask, DeleteAsync or MoveImageTask, which change files, the
 * MediaStore video table and the stored list, then call reload(). These actions need imageAdapter,
 * which exists only once a load has finished.
 */
package com.example.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.DataClass;
import com.example.utils.MarginDecoration;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;
import com.torteren.photography.gallery.galleryapp.ToastAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Screen-shot support required by ScreenShotable is empty here: takeScreenShot does nothing and
 * getBitmap returns null. Each file task calls getActivity() from doInBackground or onPostExecute,
 * so it relies on the fragment staying attached until the task ends.
 */
public class AllVideoFragment extends Fragment implements ScreenShotable {
    /**
     * Root view inflated in onCreateView; init() and reload() look up the grid and spinner in it,
     * so neither may run before onCreateView.
     */
    View view;
    public ProgressBar pb_loading;

    RecyclerView grid;
    /**
     * Folder for hidden videos under the external storage root. It ends with a slash so
     * HidePhotoTask can append a file name directly, e.g. clip.mp4 becomes this folder plus
     * clip.mp4.
     */
    public static final String hideImage = Environment.getExternalStorageDirectory()+"/.PhotoApp/.Photos/";
    /**
     * Display copies of the stored entries, in grid order, with dates and durations already turned
     * into text. The same list object is handed to ImageSlidingActivity, so a grid position is
     * also an index into the viewer's list.
     */
    public ArrayList<PhotosData> imagesPaths;
    private ImageAdapter imageAdapter;
    /**
     * Month names in Calendar.MONTH order: index 0 is January, so the date code adds 1 to the
     * zero-based month and subtracts it again when indexing here.
     */
    String[] month = { "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December" };
    /**
     * Selection array shared with the adapter; its keys match indices of imagesPaths. It is
     * replaced rather than cleared, by each finished load and by selectAll().
     */
    SparseBooleanArray selectedPositions;
    /**
     * Albums shown in the move dialog; ShowAlertOption reads the tapped album by its list index,
     * so this list must be the one the dialog's adapter was filled from.
     */
    public ArrayList<AlbumData> albumDatas;
    ListView listAlbum;
    /**
     * Latest list-loading task, kept so onDestroy can cancel it while it runs.
     */
    public GetVideoAdded getVideoAdded;
    MoveAlbumListAdapter moveAlbumListAdapter;
    /**
     * Toggle state for selectAll(): false means the next call selects every video, true means it
     * clears the selection.
     */
    boolean isAllSelected = false;
    /**
     * Destination folder for MoveImageTask, set from the tapped album in ShowAlertOption or from a
     * newly created album in addAlbimDialogue before the task starts.
     */
    String imageMovePath ;

    /**
     * Static, so it outlives this instance and is shared by all instances; onPrepareOptionsMenu
     * reads it together with the flag of PhotosFragment to decide which menu items show.
     */
    public static boolean enableSelectionMode = false;
    /**
     * Progress dialog shared by the hide, delete and move tasks; each task's onPreExecute
     * overwrites it with a new dialog.
     */
    ProgressDialog loading = null;
    /**
     * Thumbnail cache keyed by video path. A null value marks a thumbnail already being generated,
     * so a rebind does not start a second task; entries can drop out once nothing else holds the
     * key string, after which the thumbnail is built again.
     */
    WeakHashMap<String,Bitmap> bitmapArray=new WeakHashMap<>();
    /**
     * Gson type for reading the stored video list as List<PhotosData>; a TypeToken is needed
     * because generic types are erased at runtime.
     */
    Type type = new TypeToken<List<PhotosData>>(){}.getType();
    Gson gson = new Gson();
    GridLayoutManager mLayoutManager;
    /**
     * True only after init(), so the spinner appears on the first load but not on reloads after
     * hide, delete or move.
     */
    boolean isLoading=false;
    private InterstitialAd interstitialAds;
    /**
     * Builds the grid only when storage permission is already held; otherwise
     * isStoragePermissionGranted() sends the request and the view is returned without the grid set
     * up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_photos,container,false);
        if(isStoragePermissionGranted()){
            init();
        }
        // Asks for an options menu so onPrepareOptionsMenu runs; invalidating makes the menu
        // rebuild for this fragment's selection state.
        setHasOptionsMenu(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getActivity().invalidateOptionsMenu();
        }
        // nextInt(5) yields 0 to 4, so the interstitial is requested on about one view in five,
        // when the draw is 1.
        Random random=new Random();
        int l=random.nextInt(5);
        Log.e("newactvitiy","newactivityl"+l);
        if (l==1){
            firsttimeloadad();
        }
        return view;

    }

    public void init() {
        // Only the first load shows the spinner. Calls to reload() leave isLoading false.
        this.isLoading=true;
        this.enableSelectionMode = false;
        pb_loading = (ProgressBar)view.findViewById(R.id.pb_loading);
        grid = (RecyclerView)view.findViewById(R.id.grid);
        // The grid always has 5 columns.
        mLayoutManager = new GridLayoutManager(getActivity(), 5);
        grid.addItemDecoration(new MarginDecoration(getActivity()));
        grid.setLayoutManager(mLayoutManager);

        // The task's onPostExecute installs the adapter, so menu actions that read imageAdapter
        // work only after this load completes.
        getVideoAdded=new GetVideoAdded();
        getVideoAdded.execute();
    }

    public void reload() {
        this.isLoading=false;
        // Leaves selection mode, since the rebuilt adapter starts with nothing selected.
        this.enableSelectionMode = false;
        // The reload drops any selection, so the next Select All selects rather than clears.
        this.isAllSelected = false;
        // The spinner is looked up again, but isLoading is false here, so the task leaves it
        // hidden.
        pb_loading = (ProgressBar)view.findViewById(R.id.pb_loading);
        // reload() reuses the existing grid and adds no decoration. Calling init again would stack a
        // second margin decoration.
        mLayoutManager = new GridLayoutManager(getActivity(), 5);
        grid.setLayoutManager(mLayoutManager);

        getVideoAdded=new GetVideoAdded();
        getVideoAdded.execute();
    }


    /**
     * Selection items show if either this fragment or PhotosFragment is in selection mode; the
     * normal items show otherwise. Both branches set all eight items, so no visibility left from
     * an earlier pass carries over.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (PhotosFragment.enableSelectionMode||this.enableSelectionMode) {

            menu.findItem(R.id.menu_hide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
            menu.findItem(R.id.menu_album).setVisible(true);
            menu.findItem(R.id.menu_selectall).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
            menu.findItem(R.id.menu_sort).setVisible(false);
            menu.findItem(R.id.menu_setting).setVisible(false);
            menu.findItem(R.id.action_add_folder).setVisible(false);

        }else{
            menu.findItem(R.id.menu_hide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
            menu.findItem(R.id.menu_album).setVisible(false);
            menu.findItem(R.id.menu_selectall).setVisible(false);
            menu.findItem(R.id.menu_share).setVisible(false);
            menu.findItem(R.id.menu_sort).setVisible(true);
            menu.findItem(R.id.menu_setting).setVisible(true);
            menu.findItem(R.id.action_add_folder).setVisible(true);

        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the album picker for the checked videos; with nothing checked it only shows a toast.
     */
    public void addAlbum() {
        // Items returned carry only the path and duration of each checked video.
        ArrayList<PhotosData> mtempaddalbum=imageAdapter.getCheckedItems();
        if (mtempaddalbum.size()>0) {
            getAlbumList(mtempaddalbum);

        } else {
            Toast.makeText(getActivity(),"Please select at least one Video first!..",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Deletion goes through a Yes/No dialog first; with nothing checked only a toast is shown.
     */
    public void deletePhoto() {

        ArrayList<PhotosData> mTempArry1=imageAdapter.getCheckedItems();
        if (mTempArry1.size()>0) {
            deletePhotoFromMenu(mTempArry1);
        } else {
            Toast.makeText(getActivity(),"Please select at least one Video first!..",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the checked videos in one multi-item send intent; with nothing checked only a toast
     * is shown.
     */
    public void SharePhoto() {
        ArrayList<PhotosData> mTempArry=imageAdapter.getCheckedItems();
        if (mTempArry.size()>0) {
            shareMultiplePhotos(mTempArry);
        } else {
            Toast.makeText(getActivity(),"Please select at least one Video first!..",Toast.LENGTH_SHORT).show();
        }
    }

    public void hidePhoto() {
        ArrayList<PhotosData> mTempArry2=imageAdapter.getCheckedItems();
        // The hidden folder is created before the selection is checked, so it exists even when the
        // toast path is taken.
        createImageDir();

        if (mTempArry2.size()>0) {
            new HidePhotoTask(mTempArry2).execute();
        } else {
            Toast.makeText(getActivity(),"Please select at least one Video first!..",Toast.LENGTH_SHORT).show();
        }
    }

    public void selectAll() {
        if (isAllSelected == true) {
            // Second press: drops every selection by installing an empty array and tells the
            // activity to leave selection mode.
            isAllSelected=false;
            enableSelectionMode = false;
            selectedPositions = new SparseBooleanArray();
            //refresh grid view
            refreshAdapter();
            // As when the last video is unchecked: the toolbar and the menu leave selection mode.
            MainActivity mainActivity=(MainActivity)getActivity();
            mainActivity.refreshAfterDelete();
        } else {
            // First press: installs an array marking each position true, e.g. 12 videos gives keys
            // 0 to 11, and shows that count in the activity's toolbar.
            isAllSelected=true;
            enableSelectionMode = true;
            // getSparseAraay builds a new array from the adapter's current list size;
            // refreshAdapter() below installs it, so row check marks change only after that call.
            selectedPositions = imageAdapter.getSparseAraay();
            MainActivity mainActivity=(MainActivity)getActivity();
            mainActivity.setSelectedPhoto(""+selectedPositions.size());
            //refresh grid view

            refreshAdapter();
        }
    }

    /**
     * mkdirs also creates missing parent folders; its boolean result is not checked, so a failed
     * create only shows up when the hide task's rename and copy fail.
     */
    public void createImageDir(){
        File dir = new File(hideImage);

        if (dir.exists()&&dir.isDirectory()){
            System.out.println("Directory exist");


        }else {
            try{
                dir.mkdirs();

            }
            catch(Exception e){
                e.printStackTrace();

            }
        }

    }

    /**
     * Hands the current selection array to the adapter, which rebinds every row so check marks and
     * overlays match it.
     */
    public void refreshAdapter() {
        imageAdapter.setSparseArray(selectedPositions);
    }

    public void shareMultiplePhotos(ArrayList<PhotosData> filesToSend){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        intent.setType("video/*");
        ArrayList<Uri> files = new ArrayList<Uri>();

        for(int i=0;i<filesToSend.size();i++) {
            File file = new File(filesToSend.get(i).getImagepath());
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(intent);
    }
    /**
     * Confirmation dialog: Yes starts DeleteAsync with the given list and closes the dialog; No
     * cancels it. Being cancelable, back also closes it without deleting.
     */
    public void deletePhotoFromMenu(final ArrayList<PhotosData> listPath){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage("Do you want to Delete it?");
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new DeleteAsync(listPath).execute();
                        dialog.dismiss();
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }
    /**
     * Decodes the whole image, scales it to width 512 keeping its aspect ratio, then rotates it by
     * the given degrees before showing it. Height multiplies before dividing so integer division
     * keeps precision, e.g. 1024 by 768 gives 768*512/1024 = 384.
     */
    public void rotateImage(String imagePath,int  rotate,ImageView imageView){

        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        int w = 512,h;
        h = (myBitmap.getHeight()*512/myBitmap.getWidth());
        Bitmap scale = Bitmap.createScaledBitmap(myBitmap, w, h, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotateBitmap = Bitmap.createBitmap(scale, 0, 0, scale.getWidth(), scale.getHeight(), matrix, true);
        imageView.setImageBitmap(rotateBitmap);

    }
    /**
     * Loads the stored video list on a background thread into imagesPaths, then builds a new
     * adapter on the UI thread. The sort preference picks one of three branches: 0 and 1 sort by
     * name, 2 and 3 by added date, any other value by created date, with 4 keeping stored order.
     */
    public class GetVideoAdded extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Wrapped in try so a missing spinner view does not stop the load.
            try {
                if (isLoading) {
                    pb_loading.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A fresh list per run; the adapter built in onPostExecute takes this exact object.
            imagesPaths=new ArrayList<>();
            // Sort by name ignoring case: 0 is A to Z, 1 is Z to A.
            if(Utils.getSorrtFromUserDefaults(getActivity(),"param_valid_sort")==0||Utils.getSorrtFromUserDefaults(getActivity(),"param_valid_sort")==1){
                ArrayList<PhotosData> photosDatas;
                // An empty stored string means no list has been saved yet, so Gson is skipped and
                // the grid stays empty.
                if(PrefUtils.getVideoList(getActivity()).equals("")){
                    photosDatas= new ArrayList<>();
                }
                else {
                    photosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                }
                if (photosDatas.size()>0) {
                    if(Utils.getSorrtFromUserDefaults(getActivity(),"param_valid_sort")==0){
                        Collections.sort(photosDatas, new Comparator<PhotosData>() {
                            public int compare(PhotosData o1, PhotosData o2) {
                                Log.e("objext","" + o2.getImageName());
                                return o1.getImageName().compareToIgnoreCase(o2.getImageName());

                            }
                        });
                    }
                    else{
                        Collections.sort(photosDatas, new Comparator<PhotosData>() {
                            public int compare(PhotosData o1, PhotosData o2) {
                                return o2.getImageName().compareToIgnoreCase(o1.getImageName());
                            }
                        });
                    }
                    for (int i = 0; i < photosDatas.size(); i++) {
                        Calendar calendar=Calendar.getInstance();
                        // In this branch the created date is read as milliseconds, while the added
                        // date goes through getAddedDate, which reads seconds; an empty created
                        // date shows the current time.
                        if(photosDatas.get(i).getCreateddate().equals("")){
                            calendar.setTimeInMillis(System.currentTimeMillis());

                        }
                        else {
                            calendar.setTimeInMillis(Long.parseLong(photosDatas.get(i).getCreateddate()));
                        }
                        int Year = calendar.get(Calendar.YEAR);
                        // Calendar months start at 0, so 1 is added here and subtracted again when
                        // indexing month, e.g. MONTH 2 gives 3 and then month[2], March.
                        int Month = calendar.get(Calendar.MONTH) + 1;
                        int Day = calendar.get(Calendar.DAY_OF_MONTH);
                        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int mMinute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        String title=photosDatas.get(i).getImageName();
                        Log.e("title",""+title);
                        String charact = title.substring(0,1 );
                        charact+=" : Name start";
                        // Display format is day, month name, year, then hour, minute and second
                        // without zero padding, so minute 5 shows as 5, not 05.
                        String createddate = Day + " " + month[Month - 1] + " " + Year + " " + mHour + " :" + mMinute + " :" + second;
                        // A new entry is built instead of editing the parsed one, so the parsed
                        // list keeps raw values while imagesPaths holds display text.
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(photosDatas.get(i).getImagepath());
                        photosData.setImageName(photosDatas.get(i).getImageName());
                        photosData.setCreateddate(createddate);
                        photosData.setAddeddate(getAddedDate(photosDatas.get(i).getAddeddate()));
                        photosData.setAlbumname(photosDatas.get(i).getAlbumname());
                        photosData.setAlbumid(photosDatas.get(i).getAlbumid());
                        photosData.setAlbumtype(photosDatas.get(i).getAlbumtype());
                        photosData.setResolution(photosDatas.get(i).getResolution());
                        photosData.setRotate(photosDatas.get(i).getRotate());
                        // Durations are in milliseconds; e.g. 3725000 gives seconds 3725 % 60 = 5,
                        // minutes 62 % 60 = 2 and hours 1, shown as 1:2:5. Zero shows as 0, and
                        // hours wrap past 24.
                        long timeInMillisec = photosDatas.get(i).getDurationmilisecond();
                        if (timeInMillisec == 0) {
                            photosData.setDuration("0");
                        } else {
                            int seconds = (int) (timeInMillisec / 1000) % 60;
                            int minutes = (int) ((timeInMillisec / 60000) % 60);
                            int hours = (int) ((timeInMillisec / 3600000) % 24);
                            photosData.setDuration(hours + ":" + minutes + ":" + seconds);
                        }

                        imagesPaths.add(photosData);
                    }
                }
            }
            else if (Utils.getSorrtFromUserDefaults(getActivity(), "param_valid_sort") ==2 || Utils.getSorrtFromUserDefaults(getActivity(), "param_valid_sort") == 3) {
                ArrayList<PhotosData> photosDatas;
                if (PrefUtils.getVideoList(getActivity()).equals("")) {
                    photosDatas = new ArrayList<>();
                } else {
                    photosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                }
                if (photosDatas.size()>0) {
                    // Added dates are compared as strings, not parsed numbers: 2 puts the larger
                    // string first, 3 the smaller.
                    if (Utils.getSorrtFromUserDefaults(getActivity(), "param_valid_sort") ==2) {
                        Collections.sort(photosDatas, new Comparator<PhotosData>() {
                            public int compare(PhotosData o1, PhotosData o2) {
                                return o2.getAddeddate().compareTo(o1.getAddeddate());
                            }
                        });
                    } else {
                        Collections.sort(photosDatas, new Comparator<PhotosData>() {
                            public int compare(PhotosData o1, PhotosData o2) {
                                return o1.getAddeddate().compareTo(o2.getAddeddate());
                            }
                        });
                    }
                    for (int i = 0; i < photosDatas.size(); i++) {
                        Calendar calendar=Calendar.getInstance();
                        // Here the added date is read as seconds and multiplied by 1000, e.g.
                        // 1500000000 becomes 1500000000000 ms; the created date goes through
                        // getAddedDateSort, which also reads seconds.
                        if(photosDatas.get(i).getAddeddate().equals("")){
                            calendar.setTimeInMillis(System.currentTimeMillis());

                        }
                        else {
                            calendar.setTimeInMillis(Long.parseLong(photosDatas.get(i).getAddeddate())*1000);
                        }
                        int Year = calendar.get(Calendar.YEAR);
                        int Month = calendar.get(Calendar.MONTH) + 1;
                        int Day = calendar.get(Calendar.DAY_OF_MONTH);
                        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int mMinute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        String createddate = Day + " " + month[Month - 1] + " " + Year + " " + mHour + " :" + mMinute + " :" + second;
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(photosDatas.get(i).getImagepath());
                        photosData.setImageName(photosDatas.get(i).getImageName());
                        // Fields swap sources against the other branches: the formatted added date
                        // comes from the Calendar above, the created date from getAddedDateSort.
                        photosData.setCreateddate(getAddedDateSort(photosDatas.get(i).getCreateddate()));
                        photosData.setAddeddate(createddate);
                        photosData.setAlbumname(photosDatas.get(i).getAlbumname());
                        photosData.setAlbumid(photosDatas.get(i).getAlbumid());
                        photosData.setAlbumtype(photosDatas.get(i).getAlbumtype());
                        photosData.setResolution(photosDatas.get(i).getResolution());
                        photosData.setRotate(photosDatas.get(i).getRotate());
                        long timeInMillisec = photosDatas.get(i).getDurationmilisecond();
                        if (timeInMillisec == 0) {
                            photosData.setDuration("0");
                        } else {
                            int seconds = (int) (timeInMillisec / 1000) % 60;
                            int minutes = (int) ((timeInMillisec / 60000) % 60);
                            int hours = (int) ((timeInMillisec / 3600000) % 24);
                            photosData.setDuration(hours + ":" + minutes + ":" + seconds);
                        }
                        imagesPaths.add(photosData);
                    }

                }
            }
            else {
                ArrayList<PhotosData> photosDatas;
                if(PrefUtils.getVideoList(getActivity()).equals("")){
                    photosDatas= new ArrayList<>();
                }
                else {
                    photosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                }

                if (photosDatas.size()>0) {
                    // sort mode 4 keeps the stored order
                    if (Utils.getSorrtFromUserDefaults(getActivity(), "param_valid_sort") != 4) {
                        Collections.sort(photosDatas, new Comparator<PhotosData>() {
                            public int compare(PhotosData o1, PhotosData o2) {
                                // Created dates compare as strings, smallest first.
                                return o1.getCreateddate().compareTo(o2.getCreateddate());
                            }
                        });
                    }
                    for (int i = 0; i < photosDatas.size(); i++) {
                        Calendar calendar=Calendar.getInstance();
                        if(photosDatas.get(i).getCreateddate().equals("")){
                            calendar.setTimeInMillis(System.currentTimeMillis());

                        }
                        else {
                            // As in the name branch, the created date is read as milliseconds.
                            calendar.setTimeInMillis(Long.parseLong(photosDatas.get(i).getCreateddate()));
                        }
                        int Year = calendar.get(Calendar.YEAR);
                        int Month = calendar.get(Calendar.MONTH) + 1;
                        int Day = calendar.get(Calendar.DAY_OF_MONTH);
                        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int mMinute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        String createddate = Day + " " + month[Month - 1] + " " + Year + " " + mHour + " :" + mMinute + " :" + second;
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(photosDatas.get(i).getImagepath());
                        photosData.setImageName(photosDatas.get(i).getImageName());
                        photosData.setCreateddate(createddate);
                        photosData.setAddeddate(getAddedDate(photosDatas.get(i).getAddeddate()));
                        photosData.setAlbumname(photosDatas.get(i).getAlbumname());
                        photosData.setAlbumid(photosDatas.get(i).getAlbumid());
                        photosData.setAlbumtype(photosDatas.get(i).getAlbumtype());
                        photosData.setResolution(photosDatas.get(i).getResolution());
                        photosData.setRotate(photosDatas.get(i).getRotate());
                        long timeInMillisec = photosDatas.get(i).getDurationmilisecond();
                        if (timeInMillisec == 0) {
                            photosData.setDuration("0");
                        } else {
                            int seconds = (int) (timeInMillisec / 1000) % 60;
                            int minutes = (int) ((timeInMillisec / 60000) % 60);
                            int hours = (int) ((timeInMillisec / 3600000) % 24);
                            photosData.setDuration(hours + ":" + minutes + ":" + seconds);
                        }
                        imagesPaths.add(photosData);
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
            // Runs on the UI thread after the load. The spinner is hidden only for the first load,
            // matching onPreExecute.
            super.onPostExecute(result);
            if (isLoading) {
                pb_loading.setVisibility(View.GONE);
            }
            // A new empty selection for the new list, so positions selected in the old list never
            // carry over.
            selectedPositions = new SparseBooleanArray();

            // The adapter gets the fragment's selectedPositions object, so changes through either
            // refer to the same array until one side replaces it.
            imageAdapter = new ImageAdapter(getActivity(), imagesPaths, selectedPositions);
            grid.setAdapter(imageAdapter);

        }
    }
    /**
     * Turns a seconds timestamp string into display text, e.g. 1500000000 becomes 1500000000000
     * ms. Text that does not parse, including an empty string or null, for which Long.parseLong
     * also throws NumberFormatException, shows the current time.
     */
    public String getAddedDateSort(String date){
        Calendar calendar=Calendar.getInstance();
        try {
            calendar.setTimeInMillis(Long.parseLong(date)* 1000);
        }
        catch (NumberFormatException e){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH) + 1;
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String createddate = Day + " " + month[Month - 1] + " " + Year + " " + mHour + " :" + mMinute + " :" + second;
        return createddate;
    }

    /**
     * Same output as getAddedDateSort, but an empty string is checked before parsing; both it and
     * unparsable text give the current time.
     */
    public String getAddedDate(String date){
        Calendar calendar=Calendar.getInstance();
        try {
            if (!date.equals("")) {
                calendar.setTimeInMillis(Long.parseLong(date) * 1000);
            } else {
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
        }
        catch (NumberFormatException e){
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH) + 1;
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String createddate = Day + " " + month[Month - 1] + " " + Year + " " + mHour + " :" + mMinute + " :" + second;
        return createddate;
    }

    //for marshmallow permission
    public  boolean isStoragePermissionGranted() {
        // From API 23 the write permission is checked at runtime; if missing, a request with code
        // 1 is sent through the activity and false is returned, so onCreateView skips init().
        // Older versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }
    /**
     * Only logs a granted result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.e("result","Permission: "+permissions[0]+ "was "+grantResults[0]);

        }
    }

    /**
     * Grid adapter over the display list. Selection lives in booleanArray keyed by position, which
     * the fragment swaps through setSparseArray; rows toggle it in place on tap or long press and
     * report counts to MainActivity.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        ArrayList<PhotosData> mList;
        LayoutInflater mInflater;
        Context mContext;
        SparseBooleanArray booleanArray;


        /**
         * Takes the list and selection array as given, without copying; rows inflate from the
         * parent's context rather than the stored one.
         */
        public ImageAdapter(Activity context, ArrayList<PhotosData> data, SparseBooleanArray booleanArray) {
            mList = data;
            this.booleanArray = booleanArray;
            mContext = context;
        }



        public void setSparseArray(SparseBooleanArray booleanArray) {
            this.booleanArray = booleanArray;
            notifyDataSetChanged();
        }

        /**
         * Builds a new array with each position from 0 to size minus 1 set true, without
         * installing it; selectAll() installs it.
         */
        public SparseBooleanArray getSparseAraay() {
            SparseBooleanArray mTempBoolean = new SparseBooleanArray();
            for (int i = 0; i < mList.size(); i++) {
                mTempBoolean.put(i, true);
            }
            return mTempBoolean;
        }

        /**
         * Unlike getSparseAraay, this marks every position true in the installed array itself and
         * returns all paths.
         */
        public ArrayList<String> getCheckedAllItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                booleanArray.put(i, true);
                mTempArry.add(mList.get(i).getImagepath());
            }
            return mTempArry;
        }


        /**
         * SparseBooleanArray.get returns false for keys never set, so positions the user never
         * touched count as unchecked.
         */
        public ArrayList<PhotosData> getCheckedItems() {
            ArrayList<PhotosData> mTempArry = new ArrayList<PhotosData>();
            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    // The copies hold only path and duration; later steps look up other fields by
                    // path in the stored list.
                    PhotosData photosData=new PhotosData();
                    photosData.setImagepath(mList.get(i).getImagepath());
                    photosData.setDurationmilisecond(mList.get(i).getDurationmilisecond());
                    mTempArry.add(photosData);
                }

            }

            Log.e("array",""+mTempArry.size());
            return mTempArry;
        }

        /**
         * Counting starts at 1, so the result is the checked count plus one, e.g. 3 checked gives
         * 4; getCheckedCountForTextView gives the plain count.
         */
        public Integer getCheckedcounts() {
            Integer in = 1;
            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    in =in+ 1;
                }

            }

            return in;
        }

        /**
         * Exact number of checked positions; the click handlers send it to the activity's toolbar
         * and treat 0 as leaving selection mode.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;
            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    in =in+ 1;
                }

            }

            return in;
        }

        @Override
        public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates list_item_video from the RecyclerView's context.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false);
            return new ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(final ImageAdapter.ViewHolder holder, final int position) {
            // Any exception while binding is only printed, leaving the row as far as it got.
            try {


                boolean checkState = booleanArray.get(position);

                // Checked rows show the check icon and a translucent black overlay on picture;
                // unchecked rows clear both, which matters because recycled rows keep their last
                // state.
                if (checkState) {

                    holder.mCheckBox.setBackgroundResource(R.drawable.iv_photo_checked);
                    holder.picture.setBackgroundColor(Color.parseColor("#55000000"));

                } else {
                    holder.mCheckBox.setBackgroundResource(0);
                    holder.picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                }

                // Duration text comes preformatted by GetVideoAdded, e.g. 1:2:5 or 0.
                holder.tvDuration.setText(mList.get(position).getDuration());


                String path = mList.get(position).getImagepath();
                if (path!= null){
                    if(!path.equals("")) {
                        // The tag records which path this recycled view now shows;
                        // GetthumbnailTask compares against it before setting its bitmap.
                        holder.ivPhoto.setTag(path);
                        // A cached value may still be null while its task runs; setting null then
                        // clears the image a recycled row showed for another video.
                        if (bitmapArray.containsKey(path)) {
                            holder.ivPhoto.setImageBitmap(bitmapArray.get(path));
                        } else {
                            new GetthumbnailTask(holder.ivPhoto).execute(path);
                            // The null placeholder goes in right after the task starts, so
                            // rebinding the same path before it ends finds the key and starts no
                            // second task.
                            bitmapArray.put(path, null);
                        }

                        Log.e("imagepath", "" + path);
                    }
                }
                // The listener captures the bound position; the list is rebuilt as a whole on
                // reload, so positions stay valid until then.
                holder.lay_rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a tap toggles the item; otherwise it opens the viewer
                        // at this position.
                        if (enableSelectionMode) {

                            boolean value = booleanArray.get(position);
                            // The check views are found under the tapped layout and updated
                            // directly, so the row changes without a rebind.
                            ImageButton btn = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                            ImageView picture = (ImageView) v.findViewById(R.id.picture);

                            if (value) {
                                btn.setBackgroundResource(0);
                                picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                            }
                            if (!value) {
                                btn.setBackgroundResource(R.drawable.iv_photo_checked);

                                picture.setBackgroundColor(Color.parseColor("#55000000"));
                            }

                            // The array entry flips after the views, so value still holds the
                            // state before the tap.
                            booleanArray.put(position, !value);

                            int count = getCheckedCountForTextView();

                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.setSelectedPhoto("" + count);
                            // Unchecking the last item leaves selection mode: the flag is reset,
                            // the menu rebuilt and the activity restores its normal toolbar.
                            if (count == 0) {
                                enableSelectionMode = false;
                                getActivity().invalidateOptionsMenu();

                                mainActivity.refreshAfterDelete();
                            }

                        } else {

                            // The viewer receives the list through a static setter and the
                            // position as an extra; because the activity starts it, request code
                            // 49 returns to the activity rather than this fragment.
                            Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                            Log.e("position",""+position);
                            intent.putExtra("position", position);
                            ImageSlidingActivity.setArray(imagesPaths);
                            getActivity().startActivityForResult(intent, 49);


                        }
                    }

                });

                // A long press enters selection mode, switches the menu and action bar, then
                // toggles the pressed item as a tap in selection mode would; returning true
                // consumes the press so no tap follows.
                holder.lay_rel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        enableSelectionMode = true;

                        getActivity().invalidateOptionsMenu();

                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.changeActionbar();
                        if (enableSelectionMode) {

                            boolean value = booleanArray.get(position);
                            ImageButton btn = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
                            ImageView picture = (ImageView) view.findViewById(R.id.picture);

                            if (value) {
                                btn.setBackgroundResource(0);
                                picture.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                            }
                            if (!value) {
                                btn.setBackgroundResource(R.drawable.iv_photo_checked);

                                picture.setBackgroundColor(Color.parseColor("#55000000"));
                            }

                            booleanArray.put(position, !value);

                            int count = getCheckedCountForTextView();

                            mainActivity.setSelectedPhoto("" + count);
                            if (count == 0) {
                                enableSelectionMode = false;
                                getActivity().invalidateOptionsMenu();

                                mainActivity.refreshAfterDelete();

                            }

                        }
                        return true;
                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Holds the row views: ivPhoto shows the thumbnail, picture carries the selection overlay
         * and mCheckBox the check icon.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivPhoto;
            ImageButton mCheckBox;
            ImageView picture;
            TextView tvDuration;
            RelativeLayout lay_rel;


            public ViewHolder(View v) {
                super(v);
                ivPhoto=(ImageView) v.findViewById(R.id.ivPhoto);
                mCheckBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                picture = (ImageView) v.findViewById(R.id.picture);
                tvDuration = (TextView) v.findViewById(R.id.tvDuration);
                lay_rel=(RelativeLayout) v.findViewById(R.id.lay_rel);
            }
        }
    }

    /**
     * Builds one thumbnail off the UI thread and stores it in the cache even when it is null, so a
     * video without a thumbnail is not retried while the entry stays.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageView;
        String key;
        public GetthumbnailTask(ImageView imageView) {

            this.imageView = imageView;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // The path is kept in a field because onPostExecute receives only the bitmap.
            key=params[0];
            Bitmap btm = generateThum(params[0]);
            return btm;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The cache entry is written on the UI thread, replacing the null placeholder set
            // during binding.
            bitmapArray.put(key,bitmap);
            if (isCancelled()) {
                bitmap = null;
            }

            // The view may belong to a recycled row by now, hence the tag check below.
            if (imageView != null) {

                // A row recycled for another video carries that video's path as its tag.
                if (bitmap != null && key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Moves each selected video into the hidden folder and moves its record from the stored video
     * list to the stored hidden list. Rename is tried first; if it fails, the file is copied and
     * the original deleted. Renamed files update the dialog's progress text.
     */
    public class HidePhotoTask extends AsyncTask<Void, String, Void>{
        ArrayList<PhotosData> mTempArry;

        public HidePhotoTask(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Errors while creating or showing the dialog are ignored so the task still runs.
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Hide Videos...");
                loading.show();
            }
            catch (Exception e)
            {

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Total used in the progress text, e.g. the second of five files shows 2/5.
            int totalFilesToMove = mTempArry.size();
            int filesmoved = 0;
            ArrayList<PhotosData> photosDatas;
            // Both stored lists are read once here and changed in memory; each hidden file
            // rewrites them, so files handled before an error stay recorded.
            if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                photosDatas  = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
            } else {
                photosDatas = new ArrayList<>();
            }
            Type type1 = new TypeToken<List<HidePhoto>>(){}.getType();
            ArrayList<HidePhoto> hidePhotos;
            if (!PrefUtils.getHiddenPhoto(getActivity()).equals("")) {
                hidePhotos  = gson.fromJson(PrefUtils.getHiddenPhoto(getActivity()), type1);
            } else {
                hidePhotos = new ArrayList<>();
            }
            for (int i = 0; i < mTempArry.size(); i++) {
                Log.e("old path",""+ mTempArry.get(i));
                File fileinDirectory = new File(mTempArry.get(i).getImagepath());

                // Hidden files keep their file name inside the hidden folder; a name already taken
                // there gets a number in front.
                File newfilee = new File(hideImage+fileinDirectory.getName());
                // E.g. if clip.mp4 exists, 1_clip.mp4 is tried, then 2_clip.mp4, until a free name
                // is found.
                for (int n = 1; newfilee.exists(); n++) newfilee = new File(hideImage + n + "_" + fileinDirectory.getName());
                Log.e("new path",hideImage+fileinDirectory.getName());
                // renameTo fails across storage volumes, among other cases; the else branch then
                // copies instead.
                boolean renamed=fileinDirectory.renameTo(newfilee);

                if(renamed) {
                    try {
                        // The MediaStore row for the old path is deleted so media apps stop
                        // listing the video.
                        getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
                        PhotosData photosData = new PhotosData();
                        photosData.setImagepath(mTempArry.get(i).getImagepath());
                        // The probe holds only the path, so the lookup depends on PhotosData
                        // equality matching entries by path.
                        if (photosDatas.contains(photosData)) {
                            if (photosDatas.indexOf(photosData) != -1) {
                                int pos = photosDatas.indexOf(photosData);
                                HidePhoto hidePhoto=new HidePhoto();
                                // The hidden record stores the original path and file name, not
                                // the name inside the hidden folder, which may carry a number
                                // prefix.
                                hidePhoto.setImagepath(fileinDirectory.getPath());
                                hidePhoto.setImagenamae(fileinDirectory.getName());
                                hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                                hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                                hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                                hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                                hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                                hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                                hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                                hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                                hidePhoto.setResolution(photosDatas.get(pos).getResolution());
                                hidePhotos.add(hidePhoto);
                                // The whole hidden list is serialized and saved after each file.
                                PrefUtils.HidePhoto(getActivity(),gson.toJson(hidePhotos));
                                photosDatas.remove(pos);
                            }
                            // The video list is saved only when the path was found in it.
                            PrefUtils.setVideoList(getActivity(),gson.toJson(photosDatas));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    filesmoved++;

                    publishProgress("" + (filesmoved) + "/" + totalFilesToMove);
                }
                else {
                    try {
                        // If the copy throws, the file stays where it is, with its media entry.
                        copyFile(fileinDirectory, newfilee);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // After a successful copy the same bookkeeping runs as for a rename; the
                    // original file is deleted last, after both lists are saved.
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(mTempArry.get(i).getImagepath());
                    if (photosDatas.contains(photosData)) {
                        if (photosDatas.indexOf(photosData) != -1) {
                            int pos = photosDatas.indexOf(photosData);
                            HidePhoto hidePhoto=new HidePhoto();
                            hidePhoto.setImagepath(fileinDirectory.getPath());
                            hidePhoto.setImagenamae(fileinDirectory.getName());
                            hidePhoto.setDuration(photosDatas.get(pos).getDuration());
                            hidePhoto.setType(photosDatas.get(pos).getAlbumtype());
                            hidePhoto.setRotate(photosDatas.get(pos).getRotate());
                            hidePhoto.setAddeddate(photosDatas.get(pos).getAddeddate());
                            hidePhoto.setCreateddate(photosDatas.get(pos).getCreateddate());
                            hidePhoto.setDurationmilisecond(String.valueOf(photosDatas.get(pos).getDurationmilisecond()));
                            hidePhoto.setAlbumid(photosDatas.get(pos).getAlbumid());
                            hidePhoto.setAlbumname(photosDatas.get(pos).getAlbumname());
                            hidePhoto.setResolution(photosDatas.get(pos).getResolution());
                            hidePhotos.add(hidePhoto);
                            PrefUtils.HidePhoto(getActivity(),gson.toJson(hidePhotos));
                            photosDatas.remove(pos);
                        }
                        PrefUtils.setVideoList(getActivity(),gson.toJson(photosDatas));
                    }
                    fileinDirectory.delete();
                }

            }

            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shows e.g. 2/5 followed by the task's label.
            loading.setMessage(""+values[0]+"  Hide Videos... ");
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
            catch (Exception e){}
            // From KitKat a media scan of the storage root is requested; older versions get a
            // media-mounted broadcast for the same root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            // Back on the UI thread: the menu is rebuilt, the activity leaves selection mode and
            // the grid reloads without the spinner.
            getActivity().invalidateOptionsMenu();
            MainActivity mainActivity=(MainActivity) getActivity();
            mainActivity.refreshAfterDelete();
            reload();

        }

    }

    @Override
    public void takeScreenShot() {

    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    /**
     * Deletes each selected video's MediaStore row and file, removes its entry from the stored
     * list, saves the list once after the loop and requests a media scan.
     */
    public class DeleteAsync extends AsyncTask<Void, String, Void> {
        ArrayList<PhotosData> mTempArry;
        ArrayList<PhotosData> photosDatas;
        public DeleteAsync(ArrayList<PhotosData> mTempArry) {
            this.mTempArry = mTempArry;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Delete Videos... ");
                loading.show();
            }
            catch (Exception e)
            {

            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int totalFiles = mTempArry.size();
            int filesDeleted = 0;
            // The stored list is parsed only when the saved string is not empty.
            if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                photosDatas  = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
            }
            for (int i = 0; i < mTempArry.size(); i++) {
                Log.e("old path",""+ mTempArry.get(i));
                File fileinDirectory = new File(mTempArry.get(i).getImagepath());
                try {
                    // The MediaStore row goes first, then the file; errors are caught per file so
                    // the loop continues with the next one.
                    getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{fileinDirectory.getPath()});
                    fileinDirectory.delete();
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(mTempArry.get(i).getImagepath());
                    if (photosDatas.contains(photosData)) {
                        if (photosDatas.indexOf(photosData) != -1) {
                            int pos = photosDatas.indexOf(photosData);
                            photosDatas.remove(pos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The counter moves even when an entry threw, so the progress counts files
                // attempted.
                filesDeleted++;
                publishProgress("" + (filesDeleted) + "/" + totalFiles);

            }
            // One write for the whole batch, after every file is handled.
            PrefUtils.setVideoList(getActivity(),gson.toJson(photosDatas));
            // The scan broadcast is sent from the background thread; sendBroadcast can be called
            // from any thread.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);
            } else {
                getActivity().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(""+values[0]+"  Delete Video... ");
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
            catch (Exception e){}

            getActivity().invalidateOptionsMenu();
            MainActivity mainActivity=(MainActivity)getActivity();
            mainActivity.refreshAfterDelete();
            reload();
            // The toast shows after reload() has started the new load.
            Toast.makeText(getActivity(),"Video deleted",Toast.LENGTH_LONG).show();

        }
    }
    //=============Move Image to  album============
    public class MoveImageTask extends AsyncTask<Object, Void, String> {
        /**
         * Moves or copies videos into imageMovePath. The Object array passed to execute holds, in
         * order, the video list, the album path, a Boolean that is true for move, and the album
         * name used in the toast.
         */
        ArrayList<PhotosData> mtemp;
        String newpath;
        boolean ismove;
        String albumname;

        /**
         * This dialog keeps a fixed message; the move loop publishes no progress.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Move Videos... ");
                loading.show();
            }
            catch(Exception e)
            {

            }
        }

        @Override
        protected String doInBackground(Object... params) {
            mtemp = (ArrayList<PhotosData>) params[0];
            newpath=(String)params[1];
            // The cast unboxes params[2], so it must be a Boolean, as ShowAlertOption passes.
            ismove=(Boolean)params[2];
            albumname=(String)params[3];
            // Files are handled one at a time in selection order; a failed move or copy does not
            // stop the loop.
            for (int i = 0; i <mtemp.size() ; i++) {
                File file = new File(mtemp.get(i).getImagepath());

                // The target path is always built from imageMovePath plus the file name. The album
                // path passed in params[1] is overwritten on the first pass.
                newpath=imageMovePath.toString()+"/"+file.getName();
                File filenew=new File(newpath);
                // Move delegates to movefile, which also updates MediaStore and the stored list.
                if(ismove == true) {
                    movefile(file,filenew,mtemp.get(i).getDurationmilisecond(),0);

                }
                else {
                    boolean copied= false;
                    try {
                        // copyFile returns false when source and target are the same path, so
                        // copying a video into its own folder adds nothing.
                        copied = copyFile(file,filenew);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (copied) {
                        // A successful copy gets its own MediaStore row with path, modification
                        // time as date taken and the source duration; copyFilePreference then
                        // reads that row back to add the copy to the stored list.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, filenew.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, filenew.lastModified());
                        values.put(MediaStore.Video.Media.DURATION,mtemp.get(i).getDurationmilisecond());
                        getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + filenew.getPath()), null);
                        copyFilePreference(filenew.getPath(),file.getPath());

                    }
                }


            }



            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
            catch (Exception e) {

            }

            // Requests a media scan of the storage root so other apps see the moved or copied
            // files.
            refreshGallery();

            getActivity().invalidateOptionsMenu();
            MainActivity mainActivity=(MainActivity) getActivity();
            mainActivity.refreshAfterDelete();
            reload();
            if (ismove==true) {
                Toast.makeText(getActivity(),"Videos moved to "+albumname,Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getActivity(),"Videos Copied to "+albumname,Toast.LENGTH_SHORT).show();
            }

        }



    }
    /**
     * Same source and target path does nothing. A rename is tried first; if it fails the file is
     * copied and the original deleted. Either way the MediaStore row for the old path is replaced
     * by one for the new path before the stored list is updated from it.
     */
    public void movefile(File oldpath,File newpath,long duration,int photoposition){

        if (!oldpath.equals(newpath)) {
            boolean renamed=oldpath.renameTo(newpath);
            if (renamed==true) {
                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{oldpath.getPath()});
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newpath.getPath());
                values.put(MediaStore.Video.Media.DATE_TAKEN, newpath.lastModified());
                values.put(MediaStore.Video.Media.DURATION,duration);
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                getActivity().getContentResolver().notifyChange(Uri.parse("file://"+newpath.getPath()), null);
            }
            else {
                try {
                    copyFile(oldpath,newpath);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy stops here, leaving file, MediaStore row and stored list
                    // untouched.
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, newpath.getPath());
                values.put(MediaStore.Video.Media.DATE_TAKEN, newpath.lastModified());
                values.put(MediaStore.Video.Media.DURATION,duration);
                // The old row goes before the insert, as in the rename branch.
                getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{oldpath.getPath()});
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                getActivity().getContentResolver().notifyChange(Uri.parse("file://"+newpath.getPath()), null);
                oldpath.delete();
            }
            // Runs after the new row is inserted, since it reads the moved video's metadata from
            // MediaStore by its new path.
            updateMoveFilePreference(newpath.getPath(),oldpath.getPath());


        }

    }

    /**
     * Replaces the stored entry for the old path with one built from the MediaStore row at the new
     * path, at the same index so the stored order holds. If no row matches, or the stored list is
     * empty, nothing is written.
     */
    public void updateMoveFilePreference(String newpath, String oldpath){
        ArrayList<PhotosData> photosDatas = null;
        String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION,MediaStore.Video.VideoColumns.RESOLUTION};
        String selection = MediaStore.Video.Media.DATA + "=?";
        Cursor imageCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, selection, new String[]{newpath}, null);
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);
                // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, matching how
                // GetVideoAdded reads created and added dates in its name and created-date
                // branches.
                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);
                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    // Type 1 and rotation 0 are set for every entry rebuilt here.
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));
                    if(!PrefUtils.getVideoList(getActivity()).equals("")) {
                        // The stored list is parsed again for each row and saved only after the
                        // loop, so with several matching rows only the last replacement is kept.
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                int pos = photosDatas.indexOf(photosData1);
                                photosDatas.remove(pos);
                                photosDatas.add(pos,photosData);


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Written only when a stored list was parsed.
            if (photosDatas != null) PrefUtils.setVideoList(getActivity(),gson.toJson(photosDatas));
            imageCursor.close();
        }
    }

    /**
     * Appends an entry for the copy at newpath, built from its MediaStore row, to the end of the
     * stored list, only when the original path is in that list; the original entry stays, so both
     * show.
     */
    public void copyFilePreference(String newpath, String oldpath) {
        ArrayList<PhotosData> photosDatas = null;
        String[] projectionVideo = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION,MediaStore.Video.VideoColumns.RESOLUTION};
        String selection = MediaStore.Video.Media.DATA + "=?";
        Cursor imageCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionVideo, selection, new String[]{newpath}, null);
        if (imageCursor != null) {
            int columnIndexName = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndexBucketId = imageCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int columnIndexNameId = imageCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int columnIndexResolution = imageCursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION);
            for (int i = 0; i < imageCursor.getCount(); i++) {

                imageCursor.moveToPosition(i);
                String date1 = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                String dateadded = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                String title = imageCursor.getString(columnIndexNameId);
                String photosPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                try {
                    PhotosData photosData = new PhotosData();
                    photosData.setImagepath(photosPath);
                    photosData.setImageName(title);
                    photosData.setCreateddate(date1);
                    photosData.setAddeddate(dateadded);
                    photosData.setAlbumname(imageCursor.getString(columnIndexName));
                    photosData.setAlbumid(imageCursor.getString(columnIndexBucketId));
                    photosData.setAlbumtype("1");
                    photosData.setRotate(0);
                    photosData.setResolution(imageCursor.getString(columnIndexResolution));
                    if (!PrefUtils.getVideoList(getActivity()).equals("")) {
                        photosDatas = gson.fromJson(PrefUtils.getVideoList(getActivity()), type);
                        PhotosData photosData1 = new PhotosData();
                        photosData1.setImagepath(oldpath);
                        if (photosDatas.contains(photosData1)) {
                            if (photosDatas.indexOf(photosData1) != -1) {
                                photosDatas.add(photosData);


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (photosDatas != null) PrefUtils.setVideoList(getActivity(),gson.toJson(photosDatas));
            imageCursor.close();

        }
    }
    /**
     * Same broadcast the tasks use: a scan of the storage root from KitKat, a media-mounted
     * broadcast before it.
     */
    public void refreshGallery() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else {
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }
    }



    //=============================================Add Album Dialogue===================
    public void addAlbimDialogue(){
        // Dialog for creating an album folder. The spinner lists Internal Storage first, then the
        // last path segment of each external mount; Save creates PhotoGallery/Pictures/<name> on
        // the chosen volume, sets imageMovePath and refreshes the move dialog's album list.
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.lout_add_album, null);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                getActivity());

        alertDialogBuilder.setView(promptsView);

        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        final EditText etAlbumName = (EditText) promptsView
                .findViewById(R.id.etAlbumName);
        TextView tvCancel=(TextView)promptsView.findViewById(R.id.tvCancel);
        TextView tvSave=(TextView)promptsView.findViewById(R.id.tvSave);
        final Spinner storage = (Spinner) promptsView.findViewById(R.id.storage);
        Gson gson=new Gson();
        ArrayList<String> pathData;
        // Both branches start an empty list, so the saved path list is rebuilt from scratch on
        // each opening.
        if(!PrefUtils.getList(getActivity()).equals("")){
            pathData=new ArrayList<>();

        }
        else {
            pathData=new ArrayList<>();
        }
        List<String> list = new ArrayList<String>();
        list.add("Internal Storage");
        // From Lollipop, and on tablets, the primary album root is under the external storage
        // directory; phones before Lollipop with storage mounted use the EMULATED_STORAGE_TARGET
        // variable instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            pathData.add(Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures");
        }
        else {
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (getResources().getBoolean(R.bool.isTab)) {
                pathData.add(Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures");

            } else {
                if (isSDPresent) {

                    pathData.add(System.getenv("EMULATED_STORAGE_TARGET")+"/PhotoGallery/Pictures");
                }
                else {
                    pathData.add(Environment.getExternalStorageDirectory().getPath()+"/PhotoGallery/Pictures");
                }
            }
        }
        HashSet<String> hashSet = DataClass.getExternalMounts();
        for (String path:hashSet){
            // The last path segment names the volume, e.g. /a/b/card gives card in the spinner and
            // /storage/card/PhotoGallery/Pictures as its album root.
            int index = path.lastIndexOf('/');
            String lastString = path.substring(index+1);
            list.add(lastString);
            pathData.add("/storage/"+lastString+"/PhotoGallery/Pictures");
        }
        // The rebuilt list of album roots is saved, overwriting the earlier one.
        PrefUtils.setList(getActivity(),gson.toJson(pathData));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storage.setAdapter(dataAdapter);
        storage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name just closes the dialog.
                if (etAlbumName.getText().length() > 0) {
                    String parentDir;
                    // Position 0 is primary storage; any other item maps to /storage/ plus its
                    // label, the same form as the saved roots.
                    if (storage.getSelectedItemPosition() == 0) {
                        parentDir = Environment.getExternalStorageDirectory().getPath();
                    } else {
                        parentDir = "/storage/"+storage.getSelectedItem().toString();
                    }
                    createAlbumdir(parentDir, etAlbumName.getText().toString());
                    // E.g. name Trip gives parentDir plus /PhotoGallery/Pictures/Trip. An empty
                    // new folder becomes the target; a folder that already holds files leaves
                    // imageMovePath as it was; if no folder exists, its parent is used.
                    File file = new File(parentDir+ "/PhotoGallery/Pictures/" + etAlbumName.getText().toString());
                    if (file.isDirectory()) {
                        if (file.listFiles().length == 0) {
                            imageMovePath = file.getPath();


                        }
                    } else {
                        imageMovePath = file.getParent().toString();

                    }
                    // moveAlbumListAdapter comes from getAlbumList, so this step relies on the
                    // dialog being opened from that dialog's add button.
                    DataClass dataClass=new DataClass();
                    albumDatas=dataClass.getAlbumFirstView(getActivity());
                    moveAlbumListAdapter.addAll(albumDatas,imageMovePath);
                }
                alertDialog.dismiss();

            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

    }
    /**
     * Creates the album folder and any missing parents; existing folders are left alone and
     * failures only print.
     */
    public void createAlbumdir(String parentDir,String albumname){
        File dir = new File(parentDir+"/PhotoGallery/Pictures/"+albumname);

        if (!dir.exists()||!dir.isDirectory()){
            try{
                if(dir.mkdirs()){
                    System.out.println("Album created");
                }else {
                    System.out.println("Album is not created");
                }

            }
            catch(Exception e){
                e.printStackTrace();

            }
        }

    }
    //================================================Get all Albums Dialogue================

    public void getAlbumList(final ArrayList<PhotosData> tempArray){
        // Shows the album list for the checked videos. Tapping an album closes this dialog and
        // opens the move or copy choice for it; the add button opens addAlbimDialogue over it.
        final DataClass dataClass;
        albumDatas=new ArrayList<>();
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.lout_photomove_dialogue, null);

        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                getActivity());

        alertDialogBuilder.setView(promptsView);

        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        final TextView tvAddAlbum=(TextView)promptsView.findViewById(R.id.tvAddAlbum);
        TextView tvCancel=(TextView)promptsView.findViewById(R.id.tvCancel);
        TextView tvOkay=(TextView)promptsView.findViewById(R.id.tvOkay);
        listAlbum=(ListView) promptsView.findViewById(R.id.listAlbum);

        moveAlbumListAdapter=new MoveAlbumListAdapter(getActivity());
        listAlbum.setAdapter(moveAlbumListAdapter);
        // The cancel label is blanked and the okay button relabeled Cancel, so the dialog has one
        // way out besides picking an album.
        tvCancel.setText("");
        tvOkay.setText("Cancel");
        tvOkay.setTextColor(getResources().getColor(R.color.tabsScrollColor));
        dataClass=new DataClass();
        // Filled with no target path; addAlbimDialogue refills it with imageMovePath after
        // creating an album.
        albumDatas=dataClass.getAlbumFirstView(getActivity());
        moveAlbumListAdapter.addAll(albumDatas,"");


        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShowAlertOption(tempArray,i);
                alertDialog.dismiss();

            }
        });


        tvAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addAlbimDialogue();
            }
        });

        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        // Sized to 80% by 70% of the screen, e.g. 1080 by 1920 pixels gives 864 by 1344, and
        // applied after show().
        int width = (int) (displaymetrics.widthPixels * 0.80);
        int height = (int) (displaymetrics.heightPixels * 0.70);
        alertDialog.getWindow().setLayout(width, height);


    }

    /**
     * Picks imageMovePath from the tapped album path: an empty folder is used as is, a path that
     * is not a folder gives its parent, e.g. /x/Trip/a.mp4 gives /x/Trip, and a folder that
     * already holds files leaves the previous value. Then offers Move, Copy or Cancel.
     */
    public void ShowAlertOption(final ArrayList<PhotosData> tempArray, final int position){
        File file = new File(albumDatas.get(position).getAlbumpath());
        if (file.isDirectory()) {

            if (file.listFiles().length == 0) {
                imageMovePath = file.getPath();

            }
        } else {
            imageMovePath = file.getParent().toString();

        }
        List<String> mOptions = new ArrayList<String>();
        mOptions.add("Move");
        mOptions.add("Copy");
        mOptions.add("Cancel");

        final CharSequence[] Options = mOptions.toArray(new String[mOptions.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setItems(Options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Move and Copy pass the same Object array layout to MoveImageTask, differing only
                // in the Boolean; an empty list shows a toast instead.
                if (item == 0) {
                    Object[] objects=new Object[]{tempArray,albumDatas.get(position).getAlbumpath(),true,albumDatas.get(position).getAlbumname()};
                    if (tempArray.size()>0) {

                        new MoveImageTask().execute(objects);

                    }
                    else {
                        Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else  if(item==1){
                    Object[] object=new Object[]{tempArray,albumDatas.get(position).getAlbumpath(),false,albumDatas.get(position).getAlbumname()};
                    if (tempArray.size()>0) {
                        new MoveImageTask().execute(object);
                    }else {
                        Toast.makeText(getActivity(), "Please select at least one Video first!..", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();

                }else if (item ==2){
                    dialog.cancel();
                }
            }
        });

        AlertDialog alertDialogObject = dialogBuilder.create();
        alertDialogObject.show();
    }

    /**
     * Copies through a 1 KB buffer; try-with-resources closes both streams even when a read or
     * write throws. An existing target is overwritten. Equal absolute paths skip the copy and
     * return false, which callers treat as not copied.
     */
    private boolean copyFile(File src, File dst) throws IOException{
        boolean noconflict=false;

        if(!src.getAbsolutePath().equals(dst.getAbsolutePath())){
            try (InputStream is = new FileInputStream(src);
                 OutputStream os = new FileOutputStream(dst)) {
                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
            noconflict=true;
        }
        return noconflict;

    }

    /**
     * Makes a micro video thumbnail and crops it to 80 by 80, recycling the intermediate bitmap.
     * If the video yields no thumbnail, the null reaches compress, which throws; the catch prints
     * it and null is returned, which GetthumbnailTask caches and does not show.
     */
    public Bitmap generateThum(String filePath) {
        Bitmap thumb =null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
            thumb = ThumbnailUtils.extractThumbnail(thumb, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            thumb.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * Cancels the list load if it is still running; a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so no adapter is built for a destroyed view.
     */
    @Override
    public void onDestroy() {
        if(getVideoAdded!=null){
            if (getVideoAdded.getStatus() != AsyncTask.Status.FINISHED) {
                getVideoAdded.cancel(true);
            }
        }
        super.onDestroy();
    }
    public void firsttimeloadad(){
        // Builds an interstitial with the ad unit id from resources and shows it as soon as it
        // loads; load failures go to ToastAdListener.
        interstitialAds = new InterstitialAd(getActivity());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}

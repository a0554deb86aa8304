/*
 * Reads the cached image list as JSON from preferences, then sorts it and turns its dates into
 * text on a background task. It shows the result in a RecyclerView grid whose column count comes
 * from the settings. A long press starts selection mode, and selection is kept in a
 * SparseBooleanArray shared by the fragment and its ImageAdapter. Hide, delete, move and copy each
 * run as a PhotoTask subclass, which changes the files and MediaStore rows, saves the cached list
 * once and then reloads the grid. For move and copy, the album dialog first sets imageMovePath,
 * which MoveImageTask then reads for every item.
 */
package com.example.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.adapter.MoveAlbumListAdapter;
import com.example.object.AlbumData;
import com.example.object.HidePhoto;
import com.example.object.PhotosData;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.DataClass;
import com.example.utils.MarginDecoration;
import com.example.utils.PrefUtils;
import com.example.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.photography.gallery.galleryapp.AlbumPhotoListActivity;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.MainActivity;
import com.torteren.photography.gallery.galleryapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The PHOTOS tab: every cached image (PrefUtils.getImageList) in the chosen sort and column
 * count, with the selection actions FotoFragment forwards from the main menu.
 */
public class PhotosFragment extends Fragment {
    View view;
    ProgressBar pb_loading;
    RecyclerView grid;
    /**
     * The list on screen, replaced on each load; it is also handed to ImageSlidingActivity, so
     * viewer positions match grid positions.
     */
    public ArrayList<PhotosData> imagesPaths;
    ImageAdapter imageAdapter;
    /**
     * After a load or selectAll this is the same object the adapter marks, so the adapter's puts
     * show up here too.
     */
    SparseBooleanArray selectedPositions;
    /**
     * The rows of the move dialog; ShowAlertOption uses the tapped row index on this list, so it
     * must match the dialog adapter's rows.
     */
    ArrayList<AlbumData> albumDatas;
    MoveAlbumListAdapter moveAlbumListAdapter;
    GetPhotoAdded getPhotoAdded;
    /**
     * Flipped by each selectAll call: the first call marks everything, the next call clears it.
     */
    boolean isAllSelected = false;
    /**
     * True only for the first load from init; reloads leave the spinner hidden.
     */
    boolean isLoading = false;
    /**
     * The target folder for MoveImageTask, set by ShowAlertOption or by the new-album callback
     * before any task runs.
     */
    String imageMovePath;
    /**
     * True while the photos grid is in selection mode. Static, so AllVideoFragment (and the
     * main screen) can read it without holding this fragment.
     */
    public static boolean enableSelectionMode = false;
    /**
     * Tells Gson to read the stored JSON array as a list of PhotosData.
     */
    Type type = new TypeToken<List<PhotosData>>(){}.getType();
    Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photos, container, false);
        // init reads views from view, so view must be inflated first.
        init();
        // Without this, onPrepareOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    public void init() {
        // Only the first load shows the spinner, as in AllVideoFragment.
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        grid = (RecyclerView) view.findViewById(R.id.grid);
        // Added once here rather than in load, so reloads do not stack more margins on the grid.
        grid.addItemDecoration(new MarginDecoration(getActivity()));
        isLoading = true;
        load();
    }

    public void reload() {
        // Reloads the grid without the spinner.
        isLoading = false;
        load();
    }

    void load() {
        // Each load builds a new adapter with an empty selection, so the selection flags start
        // over here too.
        enableSelectionMode = false;
        isAllSelected = false;
        // The column count is read again on every load, so a changed setting takes effect on the
        // next reload.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), Utils.getIntegerFromUserDefaults(getActivity(), "param_valid_column")));
        // An AsyncTask can run only once, so each load makes a new one.
        getPhotoAdded = new GetPhotoAdded();
        getPhotoAdded.execute();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Same rule as AllVideoFragment: selection items while either grid is selecting.
        boolean selecting = enableSelectionMode || AllVideoFragment.enableSelectionMode;
        // Each of these ids must be in the menu, because findItem returns null for a missing id
        // and setVisible would then throw.
        for (int id : new int[]{R.id.menu_hide, R.id.menu_delete, R.id.menu_album, R.id.menu_selectall, R.id.menu_share}) {
            menu.findItem(id).setVisible(selecting);
        }
        for (int id : new int[]{R.id.menu_sort, R.id.menu_setting, R.id.action_add_folder}) {
            menu.findItem(id).setVisible(!selecting);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /** The checked photos, or null after the "select first" toast when there are none. */
    ArrayList<PhotosData> checkedItems() {
        // Works only after a load has finished, because the adapter is made in onPostExecute.
        ArrayList<PhotosData> items = imageAdapter.getCheckedItems();
        if (items.size() == 0) {
            Toast.makeText(getActivity(), "Please select at least one photo first!..", Toast.LENGTH_SHORT).show();
            return null;
        }
        return items;
    }

    public void addAlbum() {
        ArrayList<PhotosData> items = checkedItems();
        if (items != null) {
            getAlbumList(items);
        }
    }

    public void deletePhoto() {
        final ArrayList<PhotosData> items = checkedItems();
        if (items != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("Do you want to Delete it?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The items chosen when the dialog opened are the ones deleted, even
                            // if the selection changes before Yes is tapped.
                            new DeleteAsync(items).execute();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
        }
    }

    public void SharePhoto() {
        ArrayList<PhotosData> items = checkedItems();
        if (items != null) {
            Intent intent = new Intent();
            // One share carries every selected file as a file Uri in EXTRA_STREAM, all sent under
            // the image/jpeg type.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            intent.setType("image/jpeg");
            ArrayList<Uri> files = new ArrayList<Uri>();
            for (PhotosData item : items) {
                files.add(Uri.fromFile(new File(item.getImagepath())));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(intent);
        }
    }

    public void hidePhoto() {
        ArrayList<PhotosData> items = checkedItems();
        if (items != null) {
            // Creates the hidden folder, with any missing parents, so the moves in HidePhotoTask
            // have somewhere to go.
            new File(AllVideoFragment.hideImage).mkdirs();
            new HidePhotoTask(items).execute();
        }
    }

    public void selectAll() {
        // The first call marks positions 0 to n-1 in a new array and turns selection mode on; the
        // next call installs an empty array and turns it off.
        isAllSelected = !isAllSelected;
        enableSelectionMode = isAllSelected;
        selectedPositions = isAllSelected ? imageAdapter.getSparseAraay() : new SparseBooleanArray();
        // setSparseArray redraws every cell, so the check marks follow the new array.
        imageAdapter.setSparseArray(selectedPositions);
        // With 5 photos, MainActivity is sent "5".
        if (isAllSelected) {
            ((MainActivity) getActivity()).setSelectedPhoto("" + selectedPositions.size());
        } else {
            ((MainActivity) getActivity()).refreshAfterDelete();
        }
    }

    /**
     * Parses the stored number and multiplies it into milliseconds, so "1500" with 1000 gives
     * 1500000. Text that is not a number, null included, falls back to the current time.
     * Locale.ENGLISH keeps English month names on any device.
     */
    String formatDate(String date, long toMillis) {
        long time;
        try {
            time = Long.parseLong(date) * toMillis;
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        // The text AllVideoFragment shows, e.g. "5 January 2020 9 :5 :3".
        return new SimpleDateFormat("d MMMM yyyy H :m :s", Locale.ENGLISH).format(new Date(time));
    }

    /** Loads the cached image list, sorts it by "param_valid_sort" and installs a new adapter. */
    public class GetPhotoAdded extends AsyncTask<Void, Void, ArrayList<PhotosData>> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the spinner shows at once.
            if (isLoading) {
                pb_loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<PhotosData> doInBackground(Void... voids) {
            // A fresh copy each time, so formatting its dates below leaves the cached JSON
            // unchanged.
            ArrayList<PhotosData> photosDatas = readImageList();
            // Modes as in AllVideoFragment: 0 name A-Z, 1 name Z-A, 2 added newest first,
            // 3 added oldest first, 4 stored order, any other created date ascending.
            final int sort = Utils.getSorrtFromUserDefaults(getActivity(), "param_valid_sort");
            if (sort != 4) {
                Collections.sort(photosDatas, new Comparator<PhotosData>() {
                    public int compare(PhotosData o1, PhotosData o2) {
                        switch (sort) {
                            case 0: return o1.getImageName().compareToIgnoreCase(o2.getImageName());
                            case 1: return o2.getImageName().compareToIgnoreCase(o1.getImageName());
                            case 2: return o2.getAddeddate().compareTo(o1.getAddeddate());
                            case 3: return o1.getAddeddate().compareTo(o2.getAddeddate());
                            default: return o1.getCreateddate().compareTo(o2.getCreateddate());
                        }
                    }
                });
            }
            // These are fresh copies from the JSON, so the dates are turned into display text in
            // place: the created date is in milliseconds, the added date in seconds.
            for (PhotosData photosData : photosDatas) {
                photosData.setCreateddate(formatDate(photosData.getCreateddate(), 1));
                photosData.setAddeddate(formatDate(photosData.getAddeddate(), 1000));
            }
            return photosDatas;
        }

        @Override
        protected void onPostExecute(ArrayList<PhotosData> result) {
            if (isLoading) {
                pb_loading.setVisibility(View.GONE);
            }
            // Replaces the list that both the viewer and the selection helpers read.
            imagesPaths = result;
            // A fresh selection, so positions marked in the old list do not carry over to the new
            // one.
            selectedPositions = new SparseBooleanArray();
            // The adapter shares selectedPositions instead of copying it.
            imageAdapter = new ImageAdapter(getActivity(), imagesPaths, selectedPositions);
            grid.setAdapter(imageAdapter);
        }
    }

    ArrayList<PhotosData> readImageList() {
        // An empty stored string means nothing is cached yet, so the grid shows an empty list.
        if (PrefUtils.getImageList(getActivity()).equals("")) {
            return new ArrayList<>();
        }
        return gson.fromJson(PrefUtils.getImageList(getActivity()), type);
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        ArrayList<PhotosData> mList;
        Activity mContext;
        SparseBooleanArray booleanArray;

        public ImageAdapter(Activity context, ArrayList<PhotosData> data, SparseBooleanArray booleanArray) {
            mContext = context;
            mList = data;
            this.booleanArray = booleanArray;
        }

        /**
         * Replaces the array the adapter marks and redraws every cell to match it.
         */
        public void setSparseArray(SparseBooleanArray booleanArray) {
            this.booleanArray = booleanArray;
            notifyDataSetChanged();
        }

        /** A new array with every position marked; the adapter's own array is left alone. */
        public SparseBooleanArray getSparseAraay() {
            SparseBooleanArray mTempBoolean = new SparseBooleanArray();
            for (int i = 0; i < mList.size(); i++) {
                mTempBoolean.put(i, true);
            }
            return mTempBoolean;
        }

        /**
         * Returns the marked items in list order, so positions 3 and 1 give items 1 then 3.
         */
        public ArrayList<PhotosData> getCheckedItems() {
            ArrayList<PhotosData> mTempArry = new ArrayList<PhotosData>();
            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }

        void showChecked(ViewHolder holder, boolean checked) {
            // Resource 0 clears the check mark; the photo gets the translucent black overlay
            // (#55000000) only while checked.
            holder.mCheckBox.setBackgroundResource(checked ? R.drawable.iv_photo_checked : 0);
            holder.picture.setBackgroundColor(checked ? Color.parseColor("#55000000") : Color.TRANSPARENT);
        }

        /** Flips one item and tells MainActivity the count; none left ends selection mode. */
        void toggle(ViewHolder holder, int position) {
            // A position that was never put reads as false, so the first tap checks it.
            boolean value = !booleanArray.get(position);
            booleanArray.put(position, value);
            showChecked(holder, value);
            // The count is rebuilt by a full pass over the list on every tap.
            int count = getCheckedItems().size();
            // The host must be MainActivity, because the count and the refresh go through its
            // methods.
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setSelectedPhoto("" + count);
            // Unchecking the last item leaves selection mode, so the next plain tap opens the
            // viewer again.
            if (count == 0) {
                enableSelectionMode = false;
                isAllSelected = false;
                mainActivity.refreshAfterDelete();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Final, so the Glide callback sees this bind's item even if the holder is recycled
            // later.
            final PhotosData item = mList.get(position);
            // Holders are recycled, so every bind sets the check state again from the array.
            showChecked(holder, booleanArray.get(position));
            // As AlbumPhotoListActivity's cells: a rotated item is drawn rotated, an unrotated one
            // through the brightness filter when that setting is on.
            if (item.getRotate() != 0) {
                Glide.with(mContext).load("file://" + item.getImagepath()).asBitmap().into(new BitmapImageViewTarget(holder.ivPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(AlbumPhotoListActivity.rotateImage(item.getImagepath(), item.getRotate(), holder.ivPhoto));
                    }
                });
            } else if (Utils.getBrightness(mContext, "param_valid_brightness") == 1) {
                Glide.with(mContext).load("file://" + item.getImagepath())
                        .bitmapTransform(new BrightnessFilterTransformation(mContext, 0.1f)).into(holder.ivPhoto);
            } else {
                Glide.with(mContext).load("file://" + item.getImagepath()).into(holder.ivPhoto);
            }
            // In selection mode a tap toggles the item; otherwise it opens the viewer.
            holder.lay_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableSelectionMode) {
                        toggle(holder, position);
                    } else {
                        // The viewer gets the list shown; MainActivity reloads on request 49.
                        Intent intent = new Intent(getActivity(), ImageSlidingActivity.class);
                        // The position indexes the same list given to setArray on the next line.
                        intent.putExtra("position", position);
                        ImageSlidingActivity.setArray(imagesPaths);
                        getActivity().startActivityForResult(intent, 49);
                    }
                }
            });
            holder.lay_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The mode is switched on before the toggle, so a long press checks the item.
                    // On an item already checked it unchecks it, and may leave selection mode if
                    // that item was the last one.
                    enableSelectionMode = true;
                    // Makes the menu rebuild, so onPrepareOptionsMenu swaps in the selection
                    // items.
                    getActivity().invalidateOptionsMenu();
                    ((MainActivity) getActivity()).changeActionbar();
                    toggle(holder, position);
                    // Consumes the press, so the click listener does not also toggle the item.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPhoto;
            ImageButton mCheckBox;
            ImageView picture;
            RelativeLayout lay_rel;

            public ViewHolder(View v) {
                super(v);
                ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
                mCheckBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
                picture = (ImageView) v.findViewById(R.id.picture);
                lay_rel = (RelativeLayout) v.findViewById(R.id.lay_rel);
            }
        }
    }

    /**
     * Runs one job over the selected photos behind a progress dialog ("2/5  Hide Photos... "),
     * saves the cached image list once, then reloads the grid and tells MainActivity.
     */
    public abstract class PhotoTask extends AsyncTask<Void, String, Void> {
        /**
         * The selected items, taken from the list on screen.
         */
        ArrayList<PhotosData> mTempArry;
        /**
         * The cached list read in the background. Selected items are found in it with indexOf and
         * remove, so whether they match depends on PhotosData's equals.
         */
        ArrayList<PhotosData> photosDatas;
        String message;
        ProgressDialog loading;

        PhotoTask(ArrayList<PhotosData> mTempArry, String message) {
            this.mTempArry = mTempArry;
            this.message = message;
        }

        /** Works on one selected photo; photosDatas is the cached list to keep in step. */
        abstract void doItem(PhotosData item, File file);

        @Override
        protected void onPreExecute() {
            // Made on the UI thread before the work starts, and shown until onPostExecute.
            loading = new ProgressDialog(getActivity());
            loading.setMessage(message);
            loading.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            photosDatas = readImageList();
            // Each item is wrapped in its own try, so a failing item is skipped and the rest still
            // run; progress goes out after every item, for example "2/5".
            for (int i = 0; i < mTempArry.size(); i++) {
                try {
                    doItem(mTempArry.get(i), new File(mTempArry.get(i).getImagepath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress((i + 1) + "/" + mTempArry.size());
            }
            // Saved once, after every item has been handled.
            PrefUtils.setImageList(getActivity(), gson.toJson(photosDatas));
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Shows the count in front of the task's message, for example "2/5  Hide Photos... ".
            loading.setMessage(values[0] + "  " + message);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            // reload resets the selection and builds a new grid from the list just saved.
            reload();
            ((MainActivity) getActivity()).refreshAfterDelete();
        }
    }

    /** Moves each photo into the hidden folder and records it with a HidePhoto. */
    public class HidePhotoTask extends PhotoTask {
        /**
         * Read when the task is built, added to for each photo and saved after each one.
         */
        ArrayList<HidePhoto> hidePhotos;

        public HidePhotoTask(ArrayList<PhotosData> mTempArry) {
            super(mTempArry, "Hide Photos... ");
            // An empty stored string means nothing has been hidden yet.
            if (PrefUtils.getHiddenPhoto(getActivity()).equals("")) {
                hidePhotos = new ArrayList<>();
            } else {
                hidePhotos = gson.fromJson(PrefUtils.getHiddenPhoto(getActivity()), new TypeToken<List<HidePhoto>>(){}.getType());
            }
        }

        @Override
        void doItem(PhotosData item, File file) {
            // A name that is taken gets a number in front, so if "a.jpg" exists the next tries are
            // "1_a.jpg", then "2_a.jpg", and so on.
            File hidden = new File(AllVideoFragment.hideImage + file.getName());
            for (int n = 1; hidden.exists(); n++) hidden = new File(AllVideoFragment.hideImage + n + "_" + file.getName());
            // A failed move leaves the photo, its row and the cached list untouched.
            if (!moveFile(file, hidden)) return;
            // Removes the MediaStore row that points at the old path.
            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
            int pos = photosDatas.indexOf(item);
            // A record is written only when the item is found in the cached list.
            if (pos != -1) {
                // The record keeps the original path and name, for restoring.
                PhotosData stored = photosDatas.remove(pos);
                HidePhoto hidePhoto = new HidePhoto();
                hidePhoto.setImagepath(file.getPath());
                hidePhoto.setImagenamae(file.getName());
                hidePhoto.setDuration(stored.getDuration());
                hidePhoto.setType(stored.getAlbumtype());
                hidePhoto.setRotate(stored.getRotate());
                hidePhoto.setAddeddate(stored.getAddeddate());
                hidePhoto.setCreateddate(stored.getCreateddate());
                hidePhoto.setDurationmilisecond(String.valueOf(stored.getDurationmilisecond()));
                hidePhoto.setAlbumid(stored.getAlbumid());
                hidePhoto.setAlbumname(stored.getAlbumname());
                hidePhoto.setResolution(stored.getResolution());
                hidePhotos.add(hidePhoto);
                // Saved after each photo, so the records of photos already moved are kept if a
                // later one fails.
                PrefUtils.HidePhoto(getActivity(), gson.toJson(hidePhotos));
            }
        }
    }

    /** Removes each photo's MediaStore row, file and cached entry. */
    public class DeleteAsync extends PhotoTask {
        public DeleteAsync(ArrayList<PhotosData> mTempArry) {
            super(mTempArry, "Delete Photos... ");
        }

        @Override
        void doItem(PhotosData item, File file) {
            // The row is deleted by the old path before the file goes; the result of file.delete
            // is not checked, and the cached entry is removed either way.
            getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
            file.delete();
            photosDatas.remove(item);
        }

        @Override
        protected void onPostExecute(Void result) {
            // super dismisses the dialog and reloads before the toast is shown.
            super.onPostExecute(result);
            Toast.makeText(getActivity(), "Photos deleted", Toast.LENGTH_LONG).show();
        }
    }

    /** Moves or copies each photo into imageMovePath, with its MediaStore row and cached entry. */
    public class MoveImageTask extends PhotoTask {
        boolean ismove;
        String albumname;

        public MoveImageTask(ArrayList<PhotosData> mTempArry, boolean ismove, String albumname) {
            super(mTempArry, "Move Photos... ");
            this.ismove = ismove;
            this.albumname = albumname;
        }

        @Override
        void doItem(PhotosData item, File file) {
            // Keeps the file name in the target folder; unlike hiding, no numbered name is tried.
            File filenew = new File(imageMovePath + "/" + file.getName());
            // Moving a photo onto its own path does nothing.
            if (ismove && !file.equals(filenew)) {
                // A failed move leaves the item as it was.
                if (!moveFile(file, filenew)) return;
                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                int pos = photosDatas.indexOf(item);
                // The new row is read back; if it cannot be found, the old entry is still removed
                // but nothing replaces it.
                PhotosData entry = insertImage(filenew, item.getRotate());
                // The moved entry keeps its place in the stored order.
                if (pos != -1) {
                    photosDatas.remove(pos);
                    if (entry != null) {
                        photosDatas.add(pos, entry);
                    }
                }
            } else if (!ismove && copyFile(file, filenew)) {
                PhotosData entry = insertImage(filenew, item.getRotate());
                if (entry != null) {
                    photosDatas.add(entry);
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // albumname is the tapped album's name, passed in by ShowAlertOption.
            Toast.makeText(getActivity(), (ismove ? "Photos moved to " : "Photos Copied to ") + albumname, Toast.LENGTH_SHORT).show();
        }
    }

    /** Enters a new file in MediaStore and returns its cached-list entry, read back from the row. */
    PhotosData insertImage(File file, int rotate) {
        ContentValues values = new ContentValues();
        // DATA is the row's file path, and DATE_TAKEN is the file's last-modified time in
        // milliseconds.
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String[] projection = {MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        // The columns are read back by index 0 to 4 in projection order, so the projection and the
        // getString indices must change together.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null);
        PhotosData photosData = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photosData = new PhotosData();
                photosData.setImagepath(file.getPath());
                photosData.setImageName(cursor.getString(0));
                // DATE_TAKEN is in milliseconds and MediaStore's DATE_MODIFIED is in seconds,
                // which fits formatDate's factors of 1 and 1000 in GetPhotoAdded.
                photosData.setCreateddate(cursor.getString(1));
                photosData.setAddeddate(cursor.getString(2));
                photosData.setAlbumname(cursor.getString(3));
                photosData.setAlbumid(cursor.getString(4));
                // "0" is the image type, the same value PhotoVaultAdapter treats as an image.
                photosData.setAlbumtype("0");
                photosData.setResolution("");
                photosData.setRotate(rotate);
            }
            // The cursor is closed whether or not a row was found; a null cursor gives a null
            // result.
            cursor.close();
        }
        return photosData;
    }

    /**
     * Renames, or else copies and deletes the original (e.g. onto another volume). False, keeping
     * the original, when the copy fails.
     */
    boolean moveFile(File src, File dst) {
        // renameTo fails when, for example, the target is on another volume; the copy-then-delete
        // path covers that, and the result of the delete is not checked.
        if (!src.renameTo(dst)) {
            if (!copyFile(src, dst)) return false;
            src.delete();
        }
        return true;
    }

    /** False, copying nothing, when src and dst are the same file. */
    boolean copyFile(File src, File dst) {
        // Returning false here lets MoveImageTask skip copying a photo into its own folder.
        if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
            return false;
        }
        // try-with-resources closes both streams on success and on error. The file is copied 1024
        // bytes at a time until read returns -1 at end of file.
        try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dst)) {
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //================================================Get all Albums Dialogue================
    public void getAlbumList(final ArrayList<PhotosData> tempArray) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.lout_photomove_dialogue, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).setView(promptsView).create();
        TextView tvAddAlbum = (TextView) promptsView.findViewById(R.id.tvAddAlbum);
        TextView tvCancel = (TextView) promptsView.findViewById(R.id.tvCancel);
        TextView tvOkay = (TextView) promptsView.findViewById(R.id.tvOkay);
        ListView listAlbum = (ListView) promptsView.findViewById(R.id.listAlbum);
        // A new adapter each time the dialog opens; the field lets the new-album callback refresh
        // this same list.
        moveAlbumListAdapter = new MoveAlbumListAdapter(getActivity());
        listAlbum.setAdapter(moveAlbumListAdapter);
        // As on the other screens, the right button is the Cancel button.
        tvCancel.setText("");
        tvOkay.setText("Cancel");
        tvOkay.setTextColor(getResources().getColor(R.color.tabsScrollColor));
        // Read again each time, so the rows match albumDatas by index when ShowAlertOption looks
        // one up.
        albumDatas = new DataClass().getAlbumFirstView(getActivity());
        moveAlbumListAdapter.addAll(albumDatas, "");
        listAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // i is the tapped row, an index into albumDatas.
                ShowAlertOption(tempArray, i);
                alertDialog.dismiss();
            }
        });
        tvAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlbimDialogue();
            }
        });
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        // A transparent window background lets the dialog layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The size is set after show, where it takes effect: 80% of the width and 70% of the
        // height, so a 1080x1920 screen gives 864x1344.
        alertDialog.getWindow().setLayout((int) (displaymetrics.widthPixels * 0.80), (int) (displaymetrics.heightPixels * 0.70));
    }

    public void ShowAlertOption(final ArrayList<PhotosData> tempArray, final int position) {
        // An album is listed by its folder (a new, empty album) or by one of its files.
        File file = new File(albumDatas.get(position).getAlbumpath());
        // A file such as ".../Pics/a.jpg" gives ".../Pics"; a folder is used as it is.
        imageMovePath = file.isDirectory() ? file.getPath() : file.getParent();
        new AlertDialog.Builder(getActivity()).setItems(new CharSequence[]{"Move", "Copy", "Cancel"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item 0 is Move and item 1 is Copy; Cancel, item 2, only closes the dialog.
                if (item < 2) {
                    new MoveImageTask(tempArray, item == 0, albumDatas.get(position).getAlbumname()).execute();
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    //=============================================Add Album Dialogue===================
    public void addAlbimDialogue() {
        ((MainActivity) getActivity()).addFolderDialogue(new MainActivity.AlbumCreated() {
            @Override
            public void onAlbumCreated(File dir) {
                // The new folder is the target while empty; one that could not be made leaves
                // its parent as the target.
                if (!dir.isDirectory()) {
                    // If the new folder exists and already holds files, neither branch runs and
                    // imageMovePath keeps its earlier value.
                    imageMovePath = dir.getParent();
                } else if (dir.listFiles().length == 0) {
                    imageMovePath = dir.getPath();
                }
                // The list is reloaded so the new album shows, and the current target is passed
                // along with it.
                albumDatas = new DataClass().getAlbumFirstView(getActivity());
                moveAlbumListAdapter.addAll(albumDatas, imageMovePath);
            }
        });
    }

    @Override
    public void onDestroy() {
        // An unfinished load would otherwise reach a fragment whose views are gone.
        if (getPhotoAdded != null && getPhotoAdded.getStatus() != AsyncTask.Status.FINISHED) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so its result
            // never reaches the views.
            getPhotoAdded.cancel(true);
        }
        super.onDestroy();
    }
}

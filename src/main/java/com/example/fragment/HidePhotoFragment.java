/*
 * Lists the files in the folder at Utills.SDCARD_PATH as a three-column grid. initView sets up the
 * RecyclerView, then starts GetHidenPhotos. That task scans the folder on a background thread into
 * hidePhotos. Back on the UI thread, it hands the list to the adapter, or it shows the empty-state
 * image and text when there are no files. Each file becomes a PhotosData tagged with album type
 * "0" if its name looks like an image and "1" otherwise. The span lookup gives each item its width
 * from its view type. The most recently created instance is kept in a static field, and onResume
 * starts ScanFolderService once the adapter exists.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.PhotoVaultAdapter;
import com.example.object.PhotosData;
import com.example.services.ScanFolderService;
import com.example.utils.FragmentChangeInterface;
import com.example.utils.FragmentChangeInterfaceNew;
import com.example.utils.GridDividerDecoration;
import com.example.utils.Utills;
import com.torteren.photography.gallery.galleryapp.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

public class HidePhotoFragment extends Fragment {
    PhotoVaultAdapter mAdapter;
    GridLayoutManager mLayoutManager;
    protected RecyclerView recyclerViewDisplayhidephotos;
    ArrayList<PhotosData> hidePhotos=new ArrayList<>();
    ProgressBar pb_loading;
    ArrayList<String> dataarray;
    FragmentChangeInterface fragmentChangeInterface;
    ImageView img_nomedia;
    TextView txt_msg;
    FragmentChangeInterfaceNew fragmentChangeInterfaceNew;
    /**
     * Overwritten on every onCreateView, so it holds the last instance created.
     */
    public static HidePhotoFragment hidePhotoFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hide_photolist_fragment, container, false);
        // Makes the root fill its parent in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hidePhotoFragment=this;

        initView(rootView);
        return rootView;
    }


    /**
     * Stores the callback a parent hands in; PrivateFragment passes its own
     * fragmentChangeInterface here.
     */
    public void SaveInterfaceObject(FragmentChangeInterface fragmentChangeInterface)
    {
        this.fragmentChangeInterface=fragmentChangeInterface;
    }
   /**
    * Stores the second callback type, set separately from the first.
    */
   public void SeveInterFaceObject(FragmentChangeInterfaceNew fragmentChangeInterfaceNew)
   {
       this.fragmentChangeInterfaceNew=fragmentChangeInterfaceNew;
   }
    private void initView(View rootView) {
        dataarray = new ArrayList<>();
        img_nomedia = (ImageView) rootView.findViewById(R.id.img_nomedia);
        txt_msg = (TextView) rootView.findViewById(R.id.txt_msg);
        recyclerViewDisplayhidephotos = (RecyclerView) rootView.findViewById(R.id.recyclerView_displayhidephotos);
        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout margins are in raw pixels, so these are 4 px, not density-scaled.
        layoutparam.leftMargin = 4;
        layoutparam.rightMargin = 4;
        layoutparam.topMargin = 4;
        recyclerViewDisplayhidephotos.setLayoutParams(layoutparam);
        // Three spans per row: a full-width item uses all 3 and a grid cell uses 1.
        mLayoutManager = new GridLayoutManager(getActivity(),3);
        mAdapter = new PhotoVaultAdapter(getActivity());
        // View type 0 spans all 3 columns, as a full row. View type 1 takes 1 column, so three fit
        // per row. Any other type returns -1.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case 0:
                        return 3;

                    case 1:
                        return 1;

                    default:
                        return -1;
                }
            }
        });
        recyclerViewDisplayhidephotos.setLayoutManager(mLayoutManager);
        recyclerViewDisplayhidephotos.addItemDecoration(new GridDividerDecoration(getActivity(), 2));
        recyclerViewDisplayhidephotos.setAdapter(mAdapter);
        recyclerViewDisplayhidephotos.setItemAnimator(new DefaultItemAnimator());
        Log.e("TAG", "initView: " );
        // Runs after every view is found, because onPreExecute and onPostExecute use pb_loading,
        // img_nomedia and txt_msg.
        new GetHidenPhotos().execute();
    }
    public static boolean isImageFile(String path) {
        // guessContentTypeFromName goes by the file name's extension. For example, "a.jpg" gives
        // "image/jpeg", which starts with "image", so the result is true. A name with no known
        // extension gives null and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.indexOf("image") == 0;
    }
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the spinner is visible during
            // the scan.
            pb_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A fresh list on each run, so entries from an earlier scan are not carried into this
            // one.
            hidePhotos = new ArrayList<>();

            File f = new File(Utills.SDCARD_PATH);
            // listFiles returns null when the path is not a readable directory; the list then
            // stays empty and the empty state shows.
            File file[] = f.listFiles();

            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    File subfile = file[i];
                    PhotosData data = new PhotosData();

                    // Only the top level of the folder is read; a subdirectory is added as a
                    // single entry and not walked.
                    data.setImagepath(subfile.getPath());

                    Log.d("333", subfile.getPath());

                    /*album type "0" marks an image, "1" anything else*/
                    if (isImageFile(subfile.getPath())) {
                        data.setAlbumtype("0");
                    } else {
                      Log.e("album type","1");
                      data.setAlbumtype("1");
                    }

                    hidePhotos.add(data);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pb_loading.setVisibility(View.GONE);
            // The adapter is only given data when the scan found at least one file; otherwise it
            // is left untouched.
            if (hidePhotos != null && hidePhotos.size() > 0) {
                mAdapter.Addall(hidePhotos);
                img_nomedia.setVisibility(View.GONE);
                txt_msg.setVisibility(View.GONE);
            } else {
                img_nomedia.setVisibility(View.VISIBLE);
                txt_msg.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "onResume:isRefreshPrivate "+Utills.isRefreshPrivate );
        // mAdapter is set only in initView, so the service starts only after the view has been
        // created once.
        if (mAdapter!=null)
        {
            // Starts ScanFolderService on every resume after the first view; the grid itself is
            // not rescanned here.
            getActivity().startService(new Intent(getActivity(), ScanFolderService.class));
        }

    }



}

package com.example.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.object.PhotosData;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the hidden files in HidePhotoFragment. Album type "0" is an image; any other type is a
 * video, shown by its frame with a play mark.
 */
public class PhotoVaultAdapter extends RecyclerView.Adapter<PhotoVaultAdapter.ViewHolder> {

    Activity mContext;
    /**
     * Owned by the adapter; Addall copies into it, so the caller's list is not shared.
     */
    ArrayList<PhotosData> mList = new ArrayList<PhotosData>();

    public PhotoVaultAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vault, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide takes a frame from a video file through the same load call.
        Glide.with(mContext).load("file://" + mList.get(position).getImagepath()).asBitmap().into(holder.ivVaultPhoto);
        // The album type must be non-null, as equals is called on it.
        if (mList.get(position).getAlbumtype().equals("0")) {
            // Both branches set visibility, since a recycled holder keeps the previous item's play
            // mark.
            holder.ivVaultPlay.setVisibility(View.GONE);
        } else {
            holder.ivVaultPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Every hidden file takes one cell (type 1) of HidePhotoFragment's grid.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void Addall(List<PhotosData> files) {
        try {
            // A null list throws after the clear; the exception is logged and the grid is notified
            // empty.
            mList.clear();
            mList.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVaultPhoto, ivVaultPlay;

        public ViewHolder(View v) {
            super(v);
            ivVaultPhoto = (ImageView) v.findViewById(R.id.ivVaultPhoto);
            ivVaultPlay = (ImageView) v.findViewById(R.id.ivVaultPlay);
        }
    }
}

/*
 * Supplies a BaseAdapter grid with one image cell per PhotosData, loading each cell by Glide from
 * its file path; addAll swaps in a whole new list and redraws.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.object.PhotosData;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of GridLoutActivity. Each cell shows the image at its item's path.
 */
public class GridListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context ctx;
    /**
     * Starts empty, so the grid shows nothing until addAll is called.
     */
    ArrayList<PhotosData> data = new ArrayList<PhotosData>();

    public GridListAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PhotosData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;
        // A recycled cell keeps its ViewHolder as its tag, so the image view is looked up only
        // when a cell is first inflated.
        if (convertView == null) {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_grid, parent, false);
            Holder.ivGridPhoto = (ImageView) convertView.findViewById(R.id.ivGridPhoto);
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(ctx).load("file://" + data.get(position).getImagepath()).into(Holder.ivGridPhoto);
        return convertView;
    }

    /**
     * Replaces the list instead of adding to it; a null list throws after the clear, which is
     * caught, so the grid ends up empty.
     */
    public void addAll(List<PhotosData> files) {
        try {
            data.clear();
            data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivGridPhoto;
    }
}

/*
 * Feeds a navigation drawer list from an in-memory list of DataModel rows, each shown as a title
 * and an icon in the row layout. AddMydata replaces the whole list and notifies the view, and
 * getView binds one row at a time, reusing recycled row views.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.DataModel;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;

public class DrawerItemCustomAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context ctx;
    int item_id = 0;
    ArrayList<DataModel> data = new ArrayList<DataModel>();

    public DrawerItemCustomAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DataModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder Holder;
        if (convertView == null) {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_navigation, null);
            Holder.tvMenuName = (TextView) convertView.findViewById(R.id.item_navigation_title);
            Holder.imgicon = (ImageView) convertView.findViewById(R.id.item_navigation_img);
            convertView.setTag(Holder);
        } else {
            Holder = (ViewHolder) convertView.getTag();
        }
        Holder.tvMenuName.setText(data.get(position).name);
        Holder.imgicon.setImageResource(data.get(position).icon);
        return convertView;
    }


    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what the list
     * shows without notifyDataSetChanged being called.
     */
    public ArrayList<DataModel> returndata() {
        return data;
    }

    public void AddMydata(ArrayList<DataModel> files) {
        try {
            data.clear();
            data.addAll(files);
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvMenuName;
        ImageView imgicon;

    }


}

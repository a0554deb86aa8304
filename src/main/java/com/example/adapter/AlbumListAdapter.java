/*
 * Binds a list of AlbumData to album cells that all use one layout, and loads each cover with
 * Glide from its file path, rotating it when the album's rotate value is not zero. A tap starts
 * AlbumPhotoListActivity for a result, with the album's photos and details as extras. A long press
 * hands the row's position back to AlbumFragment.ShowAlertOption.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.fragment.AlbumFragment;
import com.example.object.AlbumData;
import com.torteren.photography.gallery.galleryapp.AlbumPhotoListActivity;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;

/**
 * Album grid of AlbumFragment: each album's cover, name and count. A tap opens the album screen,
 * a long press asks the fragment for the hide / delete options.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder> {

    /**
     * The activity is needed both by Glide and to start the album screen for a result.
     */
    Activity mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after a notify
     * call.
     */
    ArrayList<AlbumData> mList;
    AlbumFragment albumFragment;

    public AlbumListAdapter(Activity context, ArrayList<AlbumData> list, AlbumFragment albumFragment) {
        this.mContext = context;
        this.mList = list;
        this.albumFragment = albumFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_album, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String path = mList.get(position).getAlbumpath();
        // A null or empty path leaves the cover view as it is.
        if (path != null && !path.equals("")) {
            // An angle of 0 lets Glide draw straight into the view; any other angle loads a Bitmap
            // so the target can set the rotated image in its place.
            if (mList.get(position).getRotate() == 0) {
                Glide.with(mContext).load("file://" + path).into(holder.ivAlbumCover);
            } else {
                Glide.with(mContext).load("file://" + path).asBitmap().into(new BitmapImageViewTarget(holder.ivAlbumCover) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The view gets what rotateImage returns for the item's path and angle,
                        // looked up when the load finishes, with the position captured at bind.
                        super.setResource(AlbumPhotoListActivity.rotateImage(mList.get(position).getAlbumpath(), mList.get(position).getRotate(), holder.ivAlbumCover));
                    }
                });
            }
        }
        holder.tvAlbumName.setText(mList.get(position).getAlbumname());
        // The count is wrapped in parentheses, so 12 reads "(12)".
        holder.tvAlbumCount.setText("(" + mList.get(position).getAlbumphotocount() + ")");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen reads these extras by key, so the keys must stay exactly as
                // spelled here.
                Intent intent = new Intent(mContext, AlbumPhotoListActivity.class);
                intent.putExtra("data", mList.get(position).getPhotosDatas());
                intent.putExtra("albumname", mList.get(position).getAlbumname());
                intent.putExtra("photoount", mList.get(position).getAlbumphotocount());
                intent.putExtra("albumid", mList.get(position).getAlbumid());
                // The result goes to the activity, which reloads the photo and album tabs.
                mContext.startActivityForResult(intent, 49);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the press, so the click listener does not also fire.
                albumFragment.ShowAlertOption(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item, but onCreateViewHolder inflates the same layout whatever
        // its value.
        return mList.get(position).getType();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAlbumCover;
        TextView tvAlbumName, tvAlbumCount;

        public ViewHolder(View v) {
            super(v);
            ivAlbumCover = (ImageView) v.findViewById(R.id.ivAlbumCover);
            tvAlbumName = (TextView) v.findViewById(R.id.tvAlbumName);
            tvAlbumCount = (TextView) v.findViewById(R.id.tvAlbumCount);
        }
    }
}

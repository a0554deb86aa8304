/*
 * Lists albums as rows of cover image, name and photo count, and marks the row whose folder equals
 * a stored album path with a done icon and a dark overlay. addAll sets that path along with the
 * rows, while AddMydata replaces only the rows and keeps whatever path was set before. getView
 * resolves each row's path to a folder, compares it with the stored path, then loads the cover
 * with Glide, rotating it when the entry has a nonzero rotation.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.object.AlbumData;
import com.torteren.photography.gallery.galleryapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoveAlbumListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context ctx;
    int item_id = 0;
    ArrayList<AlbumData> data = new ArrayList<AlbumData>();
    /**
     * Folder path of the album to mark. It stays null until addAll is called, and while null no
     * row matches.
     */
    String albumname;

    public MoveAlbumListAdapter(Context c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = c;
    }

    /**
     * Scales to fit a square of maxImageSize while keeping the aspect ratio. For 2000x1000 and
     * 500, the ratio is min(0.25, 0.5) = 0.25, giving 500x250. The ratio can exceed 1, so smaller
     * images are enlarged.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlbumData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder Holder;
        if (convertView == null) {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_movephoto, null);
            Holder.tvAlbum = (TextView) convertView.findViewById(R.id.tvAlbum);
            Holder.ivAlbum = (ImageView) convertView.findViewById(R.id.ivAlbum);
            Holder.ivtransparent = (ImageView) convertView.findViewById(R.id.ivtransparent);
            Holder.ivDone = (ImageView) convertView.findViewById(R.id.ivDone);
            Holder.tvAlbumCount = (TextView) convertView.findViewById(R.id.tvAlbumCount);
            convertView.setTag(Holder);

        } else {
            Holder = (ViewHolder) convertView.getTag();
        }

        // Any exception here is printed and skips the remaining steps, including the name and
        // count text, so a recycled row keeps its earlier values.
        try {
            File imgFile;
            String getalbumpath = null;

            imgFile = new File(data.get(position).getAlbumpath());
            // An album path may be a directory or a file. A file resolves to its parent folder,
            // and a directory resolves to itself, before comparing with albumname.
            if (imgFile.isDirectory()) {
                getalbumpath = imgFile.getPath();
            } else {
                getalbumpath = imgFile.getParent().toString();
            }

            // The marker views are also hidden in the non-matching branch, because a recycled row
            // may still show the marker from another album. For example, an entry path
            // dir/photo.jpg resolves to dir and is marked only when albumname is exactly dir.
            if (getalbumpath.equals(albumname)) {
                Log.e("getalbumpath", "" + albumname);
                Holder.ivDone.setVisibility(View.VISIBLE);
                Holder.ivtransparent.setBackgroundColor(Color.parseColor("#55000000"));
                Holder.ivtransparent.setVisibility(View.VISIBLE);
            } else {
                Holder.ivDone.setVisibility(View.GONE);
                Holder.ivtransparent.setVisibility(View.GONE);
            }

            String getSelectedPhotoPath = data.get(position).getAlbumpath();
            if (getSelectedPhotoPath != null && !getSelectedPhotoPath.equals("")) {
                if (data.get(position).getRotate() == 0) {
                    Glide.with(ctx).load("file://" + getSelectedPhotoPath).into(Holder.ivAlbum);
                } else {
                    // Copied to a final local so the anonymous Glide target can refer to it.
                    final ViewHolder holder = Holder;
                    Glide.with(ctx).load("file://" + getSelectedPhotoPath).asBitmap().into(new BitmapImageViewTarget(Holder.ivAlbum) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(rotateImage(data.get(position).getAlbumpath(), data.get(position).getRotate(), holder.ivAlbum));
                        }

                    });

                }
            }
            Holder.tvAlbum.setText(data.get(position).getAlbumname());
            Holder.tvAlbumCount.setText("(" + data.get(position).getAlbumphotocount() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Scales to a fixed width of 512 pixels, using integer division for the height, before
     * rotating. A 4000x3000 image gives nh = 3000*512/4000 = 384, so 512x384, which a 90 degree
     * rotation turns into 384x512.
     */
    public Bitmap rotateImage(String imagePath, int rotate, ImageView imageView) {

        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        final int nh = myBitmap.getHeight() * 512 / myBitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(myBitmap, 512, nh, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);

        return rotatedBitmap;
    }

    /**
     * Sets the album path to mark together with the rows, then notifies the list once both are in
     * place.
     */
    public void addAll(List<AlbumData> files, String albumName) {
        try {
            albumname = albumName;
            data.clear();
            data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces only the rows; albumname keeps its earlier value.
     */
    public void AddMydata(ArrayList<AlbumData> files) {
        try {
            data.clear();
            data.addAll(files);

        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvAlbum, tvAlbumCount;
        ImageView ivAlbum, ivtransparent, ivDone;
    }

}

/*
 * Supplies the pages of a swipeable viewer, one per PhotosData entry, loading each local file with
 * Glide along a path chosen by the entry's rotation and a stored brightness setting. A tap on a
 * page either toggles the viewer's top and bottom bars or, for entries whose album type is not
 * "0", opens the file in an external video player. The bars are static views on
 * ImageSlidingActivity, so that activity must have set them before any page is tapped. Each page
 * view also serves as its own key object, which isViewFromObject and destroyItem rely on.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.object.PhotosData;
import com.example.utils.BrightnessFilterTransformation;
import com.example.utils.Utils;
import com.torteren.photography.gallery.galleryapp.ImageSlidingActivity;
import com.torteren.photography.gallery.galleryapp.R;

import java.util.ArrayList;

public class ImagePagerAapter extends PagerAdapter {

    Context mcontext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list change the page
     * count.
     */
    ArrayList<PhotosData> Images;
    LayoutInflater inflater;

    public ImagePagerAapter(Activity context, ArrayList<PhotosData> Images) {
        this.mcontext = context;
        this.Images = Images;
    }

    @Override
    public int getCount() {
        return Images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.list_item_pagerimage, container, false);

        final ProgressBar pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading_vpp);
        final ImageView ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
        final ImageView ivVideoPlay = (ImageView) itemView.findViewById(R.id.ivVideoPlay);

        // The inflated page is added to the container and later returned as the key object, so
        // isViewFromObject's identity check matches it and destroyItem can remove it directly.
        container.addView(itemView);

        try {
            // Four cases on rotation and brightness value. No rotation with brightness 0 loads
            // directly. Rotation with brightness 0 rotates the bitmap. No rotation with brightness
            // 1 applies a 0.1 brightness filter. Every other case, such as rotation 90 with
            // brightness 1, falls to the last branch, which rotates the image but applies no
            // brightness filter.
            if (Images.get(position).getRotate() == 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 0) {
                Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).into(ivPhoto);
                // In the direct-load branches the spinner is hidden as soon as the request starts,
                // not when the image arrives. The bitmap-target branches hide it inside
                // setResource instead.
                pbLoading.setVisibility(View.GONE);
            } else if (Images.get(position).getRotate() != 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 0) {
                Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap Glide delivers is set aside; rotateImage decodes the file
                        // again from its path, and the rotated copy is what the view shows.
                        super.setResource(rotateImage(Images.get(position).getImagepath(), Images.get(position).getRotate(), ivPhoto));
                        pbLoading.setVisibility(View.GONE);
                    }
                });
            } else if (Images.get(position).getRotate() == 0 && Utils.getBrightness(mcontext, "param_valid_brightness") == 1) {
                Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).bitmapTransform(new BrightnessFilterTransformation(mcontext, 0.1f)).into(ivPhoto);
                pbLoading.setVisibility(View.GONE);
            } else {
                Glide.with(mcontext).load("file://" + Images.get(position).getImagepath()).asBitmap().into(new BitmapImageViewTarget(ivPhoto) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(rotateImage(Images.get(position).getImagepath(), Images.get(position).getRotate(), ivPhoto));
                        pbLoading.setVisibility(View.GONE);
                    }

                });
            }

            // An album type of "0" is treated as a photo with no play icon. Any other value shows
            // the play icon and makes a tap open a video player.
            if (Images.get(position).getAlbumtype().equals("0")) {
                ivVideoPlay.setVisibility(View.GONE);
            } else {
                ivVideoPlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Images.get(position).getAlbumtype().equals("0")) {
                    // The toggle is keyed on the bottom bar's visibility. When it is visible, the
                    // top bar slides up by its own height over 500 ms and both bars are set GONE;
                    // otherwise both slide back in and are set VISIBLE.
                    if (ImageSlidingActivity.loutBottom.getVisibility() == View.VISIBLE) {
                        // If the bottom menu is being visible, hide it
                        // create an animation
                        Animation bottomUp = AnimationUtils.loadAnimation(mcontext,
                                R.anim.bottom_down);

                        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -ImageSlidingActivity.lout_back.getHeight());
                        animate.setDuration(500);
                        // setFillAfter keeps the view at its translated end position after the
                        // animation finishes.
                        animate.setFillAfter(true);
                        ImageSlidingActivity.lout_back.startAnimation(animate);
                        ImageSlidingActivity.lout_back.setVisibility(View.GONE);

                        ImageSlidingActivity.loutBottom.startAnimation(bottomUp);
                        ImageSlidingActivity.loutBottom.setVisibility(View.GONE);

                    } else {
                        // If the bottom menu is NOT being visible, show it
                        // create an animation
                        Animation bottomUp = AnimationUtils.loadAnimation(mcontext,
                                R.anim.bottom_up);

                        TranslateAnimation animate = new TranslateAnimation(0, 0, -ImageSlidingActivity.lout_back.getHeight(), 0);
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        ImageSlidingActivity.lout_back.startAnimation(animate);
                        ImageSlidingActivity.lout_back.setVisibility(View.VISIBLE);

                        ImageSlidingActivity.loutBottom.startAnimation(bottomUp);
                        ImageSlidingActivity.loutBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Images.get(position).getImagepath()));
                    intent.setDataAndType(Uri.parse("file://" + Images.get(position).getImagepath()), "video/*");
                    mcontext.startActivity(intent);
                }

            }
        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    /**
     * Decodes the file, copies it at the same width and height, then rotates the copy by rotate
     * degrees through a Matrix. For example, a 90 degree turn of a 4000x3000 image yields a
     * 3000x4000 bitmap.
     */
    public Bitmap rotateImage(String imagePath, int rotate, ImageView imageView) {
        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap scaled = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth(), myBitmap.getHeight(), true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotatedBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);

        return rotatedBitmap;

    }
}

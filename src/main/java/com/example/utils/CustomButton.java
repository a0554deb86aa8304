/*
 * A Button that loads the Montserrat-Light typeface from assets each time one is built. It defines
 * only the (Context, AttributeSet) constructor, which is the one layout inflation calls.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button drawn in the fonts/Montserrat-Light.otf face.
 */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf"));
    }
}

/*
 * Loads an image URL into an ImageView with Picasso, showing the placeholder drawable while
 * loading, and shows only the placeholder when the URL is null or empty.
 */
package com.dev.wajabatek.m_UI;

import android.content.Context;
import android.widget.ImageView;

import com.dev.wajabatek.R;
import com.squareup.picasso.Picasso;

public class PicassoClient {
    public static void downloadImage (Context c, String imageUrl, ImageView img)
    {
        if(imageUrl!=null && imageUrl.length()>0)
        {
            Picasso.with(c).load(imageUrl).placeholder(R.drawable.placeholder).into(img);
        }else {
            Picasso.with(c).load(R.drawable.placeholder).into(img);
        }
    }
}

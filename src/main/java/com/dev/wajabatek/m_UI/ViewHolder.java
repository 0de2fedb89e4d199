/*
 * Holds one tile of the asymmetric image grid, inflated from R.layout.adapter_item with an image
 * and a count label. bind loads the tile's image with Universal Image Loader. When more images
 * exist than are shown, bind also dims the last shown tile and labels it with the hidden count.
 * Tapping the count label opens swipeimages with the paths of every image in allitems, not only
 * the shown ones.
 */
package com.dev.wajabatek.m_UI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.wajabatek.R;
import com.dev.wajabatek.model.ItemImage;
import com.dev.wajabatek.swipeimages;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

class ViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mImageView;
    private final TextView textView;
    Context context;

    public ViewHolder(ViewGroup parent, int viewType, final List<ItemImage> mData, Context c, final List<ItemImage> allitems) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false));
        mImageView = itemView.findViewById(R.id.mImageView);
        textView = itemView.findViewById(R.id.tvCount);
        context = c;
        // The paths are passed as a String ArrayList extra under the key "dat".
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagePaths = new ArrayList<>();
                for (int i = 0; i < allitems.size(); i++) {
                    imagePaths.add(allitems.get(i).getImagePath());
                    System.out.println(imagePaths.get(i));
                }
                Intent intent = new Intent(context, swipeimages.class);
                intent.putExtra("dat", imagePaths);
                context.startActivity(intent);
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  item click
            }
        });
    }

    /**
     * imageSize is the number of shown tiles and mOriginalSize the full image count. With 2 shown
     * out of 5, the tile at pos 1 gets "+3", a visible label and its image dimmed to alpha 72,
     * while the other tile keeps alpha 255 with its label invisible.
     */
    public void bind(List<ItemImage> mData, int pos, int imageSize, int mOriginalSize) {

        // The default loader configuration is initialised before each display call, using the
        // context passed to the constructor.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().displayImage(mData.get(pos).getImagePath(), mImageView);
        textView.setText("+" + (mOriginalSize - imageSize));

        if (mOriginalSize > imageSize) {
            if (pos == imageSize - 1) {
                textView.setVisibility(View.VISIBLE);
                mImageView.setAlpha(72);
            } else {
                textView.setVisibility(View.INVISIBLE);
                mImageView.setAlpha(255);
            }
        } else {
            mImageView.setAlpha(255);
            textView.setVisibility(View.INVISIBLE);
        }


    }

}

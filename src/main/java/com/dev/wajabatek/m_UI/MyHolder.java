/*
 * Holds the views of one meal row and looks each one up by id once, so CustomAdapter can rebind
 * them whenever a row is recycled.
 */
package com.dev.wajabatek.m_UI;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.wajabatek.Assymetric.AsymmetricRecyclerView;
import com.dev.wajabatek.Assymetric.Utils;
import com.dev.wajabatek.R;
import com.dev.wajabatek.SpacesItemDecoration;

public class MyHolder extends RecyclerView.ViewHolder {
    TextView nametxt;
    TextView text;
    TextView tim;
    TextView prix;
    TextView dat;
    Button bookButton;
    ImageView img;
    AsymmetricRecyclerView recyclerView;
    public MyHolder(View itemview)
    {
        super(itemview);
        nametxt=itemview.findViewById(R.id.nameTxt);
        bookButton=itemview.findViewById(R.id.buttonOk7);
        text=itemview.findViewById(R.id.nameTxt2);
        recyclerView=itemview.findViewById(R.id.recyclerView);
        // The image grid is configured once per holder with two columns, 2 dp horizontal spacing
        // and a spacing decoration sized by R.dimen.recycler_padding; debugging is switched on.
        recyclerView.setRequestedColumnCount(2);
        recyclerView.setDebugging(true);
        recyclerView.setRequestedHorizontalSpacing(Utils.dpToPx(itemview.getContext(), 2));
        recyclerView.addItemDecoration(new SpacesItemDecoration(itemview.getResources().getDimensionPixelSize(R.dimen.recycler_padding)));
        tim=itemview.findViewById(R.id.nameTxt4);
        prix=itemview.findViewById(R.id.nameTxt3);
        dat=itemview.findViewById(R.id.tvTime);
        img=itemview.findViewById(R.id.movieImage);
    }
}

package com.dev.wajabatek.m_UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dev.wajabatek.model.ItemImage;

import java.util.List;

// The photo grid of a card: the photos shown, how many are shown, how many the post has, and
// all of them for the full-screen pages.
public class ChildAdapter2 extends RecyclerView.Adapter<ViewHolder> {
    private final List<ItemImage> items;
    private final int mDisplay;
    private final int mTotal;
    private final Context context;
    private final List<ItemImage> allItems;

    public ChildAdapter2(List<ItemImage> items, int mDisplay, int mTotal, Context context, List<ItemImage> allItems) {
        this.items = items;
        this.mDisplay = mDisplay;
        this.mTotal = mTotal;
        this.context = context;
        this.allItems = allItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, viewType, items, context, allItems);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items, position, mDisplay, mTotal);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Wraps another RecyclerView adapter so that each of its own positions is one horizontal row
 * holding up to requestedColumnCount of the wrapped adapter's items. getItemCount turns the
 * wrapped item count into a row count. onBindViewHolder takes that row's slice of item indices,
 * then creates, binds and adds a view holder of the wrapped adapter for each index. Column count,
 * spacing and the debugging flag are read from the AsymmetricRecyclerView's fields at every call,
 * so a change to them applies from the next count, create or bind.
 */
package com.dev.wajabatek.Assymetric;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

// Lays the items of the adapter it wraps in rows of its list's column count, columns of equal
// width with the list's horizontal spacing between them.
public class AsymmetricRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<AsymmetricRecyclerViewAdapter.RowHolder> {
    /**
     * Used only to build the row LinearLayouts.
     */
    private final Context context;
    private final AsymmetricRecyclerView recyclerView;
    /**
     * Only its onCreateViewHolder, onBindViewHolder and getItemCount are called; the holders it
     * creates are added to rows and not kept by this adapter.
     */
    private final RecyclerView.Adapter<T> wrappedAdapter;

    /**
     * The itemView is always the LinearLayout made in onCreateViewHolder, which onBindViewHolder
     * casts back.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(LinearLayout row) {
            super(row);
        }
    }

    public AsymmetricRecyclerViewAdapter(Context context, AsymmetricRecyclerView recyclerView, RecyclerView.Adapter<T> wrappedAdapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum equals the column count and each child gets weight 1, so a short last row
        // keeps every item at one column's width instead of stretching: with 3 columns, a row of 1
        // item fills a third.
        row.setWeightSum(recyclerView.requestedColumnCount);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        int columns = recyclerView.requestedColumnCount;
        // The slice is [position × columns, min((position + 1) × columns, item count)); with 3
        // columns and 7 items, row 2 covers index 6 alone.
        for (int index = position * columns; index < Math.min((position + 1) * columns, wrappedAdapter.getItemCount()); index++) {
            // View type 0 is passed whatever the wrapped adapter's item types are.
            T item = wrappedAdapter.onCreateViewHolder(row, 0);
            wrappedAdapter.onBindViewHolder(item, index);
            // Width 0 with weight 1 shares the row equally; the height comes from the item view's
            // own layout params, so the wrapped adapter must give its views layout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, item.itemView.getLayoutParams().height, 1);
            // Only items after the first in a row get the left margin, so spacing falls between
            // columns and never at the row's left edge.
            if (index > position * columns) {
                params.leftMargin = recyclerView.requestedHorizontalSpacing;
            }
            row.addView(item.itemView, params);
        }
        if (recyclerView.debugging) {
            Log.d("AsymmetricRecyclerView", "row " + position + ": " + row.getChildCount() + " of " + columns + " columns");
        }
    }

    @Override
    public int getItemCount() {
        int columns = recyclerView.requestedColumnCount;
        // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and 0 items give 0. The
        // column count must be at least 1 or this divides by zero.
        return (wrappedAdapter.getItemCount() + columns - 1) / columns;
    }
}

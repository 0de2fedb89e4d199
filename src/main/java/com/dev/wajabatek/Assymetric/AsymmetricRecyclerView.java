package com.dev.wajabatek.Assymetric;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// A list whose AsymmetricRecyclerViewAdapter lays its items in rows of the requested column
// count, with the requested space between them; with debugging on, it logs each row it lays.
public class AsymmetricRecyclerView extends RecyclerView {
    int requestedColumnCount = 1;
    int requestedHorizontalSpacing;
    boolean debugging;

    public AsymmetricRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestedColumnCount(int requestedColumnCount) {
        this.requestedColumnCount = requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(int requestedHorizontalSpacing) {
        this.requestedHorizontalSpacing = requestedHorizontalSpacing;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }
}

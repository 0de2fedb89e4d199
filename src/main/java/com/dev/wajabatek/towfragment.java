/*
 * Fragment showing a list in a RecyclerView with pull-to-refresh. onCreateView sets up the list
 * and the refresh layout, then queues a first load, and onRefresh starts another. Each load builds
 * a new Downloader with the context, the fixed endpoint URL, the refresh layout, the list, the
 * empty-state TextView and the "life" key, then runs it; what it fetches and shows is decided
 * there. The fragment keeps no list data of its own.
 */
package com.dev.wajabatek;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.wajabatek.m_MySQL.Downloader;

import java.util.List;

public class towfragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    Spinner spinner, spinner2;

    RecyclerView rv;
    TextView empty;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<String> cat;
     /**
      * Every load from this fragment goes to this one endpoint.
      */
     static final String urlAddress = "https://app-backend.example/app/api/life.php";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_towfragment, container, false);


        rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        rv.setItemAnimator(new DefaultItemAnimator());

        empty = rootView.findViewById(R.id.empty2);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        // This fragment is the listener, so each pull-down calls onRefresh below.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting to the refresh layout defers the first load until its queued runnable runs,
        // after onCreateView has returned the inflated view.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                new Downloader(getContext(), urlAddress, mSwipeRefreshLayout, rv, empty,
                        "life").execute(); // Load the table for the first time
            }

        });




        return rootView;
    }

    @Override
    public void onRefresh() {

        // Each pull-down starts a new Downloader with the same arguments as the first load.
        new Downloader(getContext(), urlAddress, mSwipeRefreshLayout, rv, empty,
                "life").execute(); // Reload the table when the user swipes down
    }

}

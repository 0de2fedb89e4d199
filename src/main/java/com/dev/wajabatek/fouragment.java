/*
 * Shows a food menu as a grid of nine category tiles and, once a tile is picked, a list of the
 * dishes stored locally under that category. Each list rebuild scans every row of the
 * DatabaseHelper table. It keeps the rows whose category column equals the French name at the
 * spinner's selected index, so the spinner labels and the categories list must stay aligned by
 * position. When the first category comes up empty or the user swipes down, AsyncMenuUpdate posts
 * the newest local key, replaces the table with the reply and rebuilds the list.
 */
package com.dev.wajabatek;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list rebuild refills mProductList and then wraps it in a new ProductListAdapter instead of
 * notifying an existing adapter of changes.
 */
public class fouragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Local dish table: read by every list rebuild, emptied and refilled by AsyncMenuUpdate, and
     * asked for its newest key to send as Cle.
     */
    DatabaseHelper data;
    ImageView msoup,msalad,mmenu,mborak,mtorta,mgraatan,msalted,mbread,mentrees;
    DatabaseH data3;
    /**
     * Orders table that AsyncOrdersUpdate asks for its newest key and replaces row by row on a
     * reply whose success is 1.
     */
    DatabaseHe orders;
    private ListView lvProduct;
    /**
     * Backing list handed to each new adapter; its emptiness is what starts a download in
     * onCreateView and in retryWhileEmpty.
     */
    private List<Product> mProductList;
    private ProductListAdapter adapter;
    Spinner spinner;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * French names matched against the category column; index i must name the same category as
     * spinner entry i, because lookups use the spinner position directly.
     */
    List<String> categories = new ArrayList<String>();
    /**
     * Static, so every instance shares it: each tile tap adds one, the return button subtracts
     * one, and the end of onCreateView sets it back to 0.
     */
    static int menuDepth;
    LinearLayout linearLayout;
    ConstraintLayout constraintLayout;
    /**
     * True while the tile grid is shown and false while a category list is shown; it changes
     * together with the two visibility switches.
     */
    boolean categoriesVisible=true;
    TextView empty;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built the
     * fragment; retryWhileEmpty uses it to leave its worker thread before touching the list or
     * starting a task.
     */
    Handler mHandler= new Handler();
    boolean bttr=true;
    private View rootView;


    /**
     * Clears first so that a call on every onCreateView keeps exactly nine entries instead of
     * adding duplicates; it must run before any list rebuild, since rebuilds index into this list.
     */
    private void loadFrenchCategories(){
        categories.clear();
        categories.add("Les soupes");
        categories.add("Les salades");
        categories.add("Plats principaux");
        categories.add("Borac et bric");
        categories.add("Les gratins");
        categories.add("Salé");
        categories.add("Dessalement");
        categories.add("Entrées");
        categories.add("Cuit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(final LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container attaches the view itself; every findViewById
        // below searches this rootView.
        rootView=inflater.inflate(R.layout.fragment_blan4k,container,false);
        data3 = new DatabaseH(getContext());
        data = new DatabaseHelper(getContext());
        orders= new DatabaseHe(getContext());


        // Spinner element
        spinner = rootView.findViewById( R.id.spinner);
        mSwipeRefreshLayout =rootView.findViewById(R.id.swipe_container);
        // A swipe calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Spinner Drop down elements
        List<String> cats = new ArrayList<String>();
        // Loaded before the spinner is filled so the first scan below and the first selection
        // callback can resolve positions 0 to 8.
        loadFrenchCategories();
        // Display labels, in the same order as loadFrenchCategories: position 0 here pairs with
        // "Les soupes" and position 8 with "Cuit".
        cats.add("الحساء");
        cats.add("السلطات");
        cats.add("أطباق رئيسية");
        cats.add("البوراك والبريك");
        cats.add("غراتان ");
        cats.add("المملحات");
        cats.add("التحلية");
        cats.add("المقبلات");
        cats.add("المخبوزات");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, cats);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        lvProduct = rootView.findViewById(R.id.listView);


        mProductList=new ArrayList<>();
        // A Spinner reports its first selection once it is laid out, so this runs after
        // onCreateView's own scan as well as on each choice the user makes; it reads
        // getSelectedItemPosition(), which equals position here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                {
                    mProductList.clear();
                    // number is the 1-based rank within the chosen category, not the row id: if
                    // rows 4, 9 and 12 match, they become "1", "2" and "3".
                    int number=0;

                    Cursor res = data.getAllData();
                    // moveToFirst returns false on an empty table, so the do-while body never
                    // reads from an empty cursor.
                    if (res.moveToFirst()) {
                        do {
                            // Passing values

                            if (res.getString(2).equals(categories.get(spinner.getSelectedItemPosition()))) {
                                number++;
                                // Column 2 is the category compared above; columns 0, 1 and 3 fill
                                // the Product together with the rank.
                                mProductList.add(new Product(res.getInt(0), res.getString(1), res.getString(3), number + "", res.getString(2)));
                            }
                        } while (res.moveToNext());
                    }
                    // Closed once scanning ends so that no cursor stays open between selections.
                    res.close();

                        // A new adapter for each selection makes the ListView redraw from the
                        // refilled list.
                        adapter=new ProductListAdapter(getContext(),mProductList);
                        lvProduct.setAdapter(adapter);
                    }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // This first scan uses the spinner's starting position 0, so the first category's dishes
        // are loaded before any tile is tapped.
        int number=0;

        Cursor res = data.getAllData();
        if (res.moveToFirst()) {
            do {
                // Passing values
                if (res.getString(2).equals(categories.get(spinner.getSelectedItemPosition()))) {
                    number++;
                    mProductList.add(new Product(res.getInt(0), res.getString(1), res.getString(3),number+"", res.getString(2)));
                }
            } while (res.moveToNext());
        }
        res.close();

        adapter=new ProductListAdapter(getContext(),mProductList);
        // Once registered as the empty view, this view takes the list's place whenever the adapter
        // has no items, including while the download below runs; AsyncMenuUpdate later changes its
        // text.
        empty=rootView.findViewById(R.id.empty);
        lvProduct.setAdapter(adapter);
        lvProduct.setEmptyView(empty);
        // Only the first category is checked here: a table that holds dishes only for other
        // categories still starts a download.
        if(mProductList.isEmpty() ){
            new AsyncMenuUpdate().execute();
        }


        msoup=rootView.findViewById(R.id.soup);
        linearLayout=rootView.findViewById(R.id.tmenu);
        // linearLayout holds the tiles and constraintLayout holds the list; each tile hides the
        // first and shows the second, and the return button does the reverse.
        constraintLayout=rootView.findViewById(R.id.listb);
        msoup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles map to spinner positions 0 to 8 in the order of the categories list.
                // update() is called directly because setSelection on the position already
                // selected fires no onItemSelected.
                spinner.setSelection(0);
                update();
                // Goes up on every tile tap; only the return button brings it back down.
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });


        msalad=rootView.findViewById(R.id.salad);
        msalad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(1);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        mmenu=rootView.findViewById(R.id.menufood);
        mmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(2);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        mborak=rootView.findViewById(R.id.borak);
        mborak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(3);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        mgraatan=rootView.findViewById(R.id.graatan);
        mgraatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(4);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        msalted=rootView.findViewById(R.id.salted);
        msalted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(5);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        // Tiles are wired here in a different order from their positions: graatan takes 4, salted
        // 5 and torta 6.
        mtorta=rootView.findViewById(R.id.torta);
        mtorta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(6);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        mentrees=rootView.findViewById(R.id.appetizer);
        mentrees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(7);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        mbread=rootView.findViewById(R.id.bread);
        mbread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.setSelection(8);
                update();
                menuDepth++;
                categoriesVisible = false;
                linearLayout.setVisibility(View.GONE);
                constraintLayout.setVisibility(View.VISIBLE);
            }
        });
        // Goes back to the tile grid without clearing mProductList, so the last category's dishes
        // stay in the adapter until the next rebuild.
        FloatingActionButton returnButton = rootView.findViewById(R.id.returnn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDepth--;
                categoriesVisible = true;
                linearLayout.setVisibility(View.VISIBLE);
                constraintLayout.setVisibility(View.GONE);
            }
        });
// Runs after all listeners are set, so each new view starts the shared counter from 0 whatever
// taps were made on an earlier view.
menuDepth=0;


        return rootView;
    }

    /**
     * Starts a worker thread whose loop has no exit. Every four seconds it posts a check that
     * starts AsyncMenuUpdate whenever mProductList is empty, so downloads repeat until a rebuild
     * finds a dish in the selected category. Each call starts one more such thread.
     */
    public void retryWhileEmpty(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(4000); // Recheck every four seconds
                        // The check and execute run on mHandler's thread, because
                        // AsyncTask.execute must be called on the main thread; any exception they
                        // throw is dropped so the loop keeps going.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(mProductList.isEmpty()){
                                        new AsyncMenuUpdate().execute();
                                    }
                                }catch (Exception e){}
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Rebuilds the list for the spinner's current position from the whole table; the tiles call
     * it, and so does every successful menu download. It needs data, spinner and lvProduct, which
     * onCreateView sets.
     */
    public void update(){
        mProductList.clear();
        int number = 0;

        Cursor res = data.getAllData();
        if (res.moveToFirst()) {
            do {
                // Passing values
                if (res.getString(2).equals(categories.get(spinner.getSelectedItemPosition()))) {
                    number++;
                    mProductList.add(new Product(res.getInt(0), res.getString(1), res.getString(3), number + "", res.getString(2)));
                }
            } while (res.moveToNext());
        }
        res.close();

        // The list changes on screen because the adapter is replaced here, not because the old
        // adapter is notified.
        adapter = new ProductListAdapter(getContext(), mProductList);
        lvProduct.setAdapter(adapter);
    }

    /***
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        {
            // A swipe always starts a fresh download. AsyncMenuUpdate's onPreExecute stops the refresh
            // spinner right away, so the indicator does not stay up during the request.
            new AsyncMenuUpdate().execute();
        }
    }

    /**
     * Shows a cancelable dialog with the srvr string; the negative button's handler is empty, so
     * tapping it only dismisses. It runs when a reply's success value cannot be read as an int.
     */
    public void message(){
        AlertDialog.Builder b= new AlertDialog.Builder(getContext());
        b.create();
        b.setCancelable(true);
        b.setMessage(getString(R.string.srvr));
        b.setNegativeButton(getString(R.string.annuler), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        b.show();
    }

    /**
     * This task posts the newest key from orders together with the stored "email" preference to the
     * second endpoint. On success it replaces every row in orders with the "med" array.
     */
    private class AsyncOrdersUpdate extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        HttpURLConnection conn;
        URL url = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("	Loading...");
            pdLoading.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Enter URL address where your json file resides
                url = new URL("https://app.example/app/menu/updatec.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // "exception" and "unsuccessful" are marker results that onPostExecute tells apart
                // from a JSON body.
                return "exception";
            }
            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                // setDoOutput(true) must be set before getOutputStream can carry the request body.
                conn.setDoOutput(true);

                // Runs on the background thread; the "compte" preferences supply the "email" value
                // sent as num, or an empty string when it is unset.
                SharedPreferences sharedPreferences= getActivity().getSharedPreferences("compte", Context.MODE_PRIVATE);
                // Build POST parameters
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Cle", String.valueOf(orders.derniereCle()))
                        .appendQueryParameter("num",sharedPreferences.getString("email",""));
                // getEncodedQuery gives the form body without a leading '?': key 42 with an empty
                // email becomes Cle=42&num=.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Written as UTF-8; closing the writer finishes the body before the response code
                // is read.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null)
                    conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode blocks until the server's status line arrives.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    // With no charset given, InputStreamReader uses the platform default, which is
                    // UTF-8 on Android.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a body spread over several lines is joined
                    // into one before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // Any status other than 200 becomes "unsuccessful", and its body is never
                    // read.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // Disconnects whether the body was read or an exception was thrown.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            String success="";
            // Starts as an empty object so that a parse failure leaves it empty; isNull("success")
            // is then true and the else branch runs. Both marker strings take this path.
            JSONObject json= new JSONObject();
            // result is never null, since every path of doInBackground returns a string.
            Log.d("My App", result);
            try {
                json= new JSONObject(result);
                Log.d("My App", json.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            // isNull is true when the key is absent or holds JSON null, so the has() check inside
            // always passes once reached.
            if(!json.isNull("success")) {
                if (json.has("success")) {
                    JSONArray med=null;
                    try {
                        // getInt also converts numeric strings and fractions, so 1, "1" and 1.0
                        // all become "1". A non-numeric value throws, shows the server dialog and
                        // sets success to "0".
                        success = json.getInt("success")+"";
                    } catch (JSONException e) {
                        message();
                        e.printStackTrace();
                        success="0";
                    }
                    if (success.equals("1")) {

                        try {

                            med = json.getJSONArray("med");
                            // Every order row is removed before the first insert. A reply whose
                            // med array fails partway leaves only the rows inserted before the bad
                            // element, and a missing med array throws before removeall, which
                            // leaves the table unchanged.
                            orders.removeall();
                            for (int i = 0; i < med.length(); i++) {
                                JSONObject object = med.getJSONObject(i);

                                // Pulling items from the array
                                String id= object.getInt("id")+"";
                                String nom = object.getString("nom");
                                String tim = object.getString("tim");
                                String price = object.getString("price");
                                String num = object.getString("num");
                                String dat = object.getString("dat");
                                // Each element must have an integer id plus nom, tim, price, num
                                // and dat; the id is stored as its decimal string.
                                orders.insertData(nom,num,price,dat,id,tim);
                            }

                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                    }
                }
            }else{
                // This branch does nothing, so a failed sync of orders gives the user no feedback.
                if(result.equalsIgnoreCase("exception") || result.equalsIgnoreCase("unsuccessful"))
                {
                    ;
                }
            }
        }}

    /**
     * Posts the newest dish key as Cle. A reply whose success is 1 replaces every dish row with
     * the med array and rebuilds the list, and every other outcome puts a no-connection message in
     * the empty view. It is started from onCreateView, from each swipe and from retryWhileEmpty.
     */
    private class AsyncMenuUpdate extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(getContext());
        HttpURLConnection conn;
        URL url = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("	Loading...");
            pdLoading.setCancelable(false);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        @Override
        protected String doInBackground(String... params) {
            try {

                // Enter URL address where your json file resides
                url = new URL("https://app.example/app/menu/update.php");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.addRequestProperty("Cache-Control", "no-cache");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build POST parameters
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Cle", String.valueOf(data.derniereCle()));
                // Only Cle is sent: for a newest key of 17 the body is Cle=17.
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null)
                    conn.disconnect();
                return "exception";
            }

            try {

                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    return ("unsuccessful");
                }

            } catch (IOException e4) {
                e4.printStackTrace();
                return "exception";
            } finally {
                conn.disconnect();
            }


        }
        @Override
        protected void onPostExecute(String result) {

            String success="";
            JSONObject json= new JSONObject();
            Log.d("My App", result);
            try {
                json= new JSONObject(result);
                Log.d("My App", json.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
            }
            // Parsing follows the same rules as in AsyncOrdersUpdate: a body that cannot be parsed
            // leaves json empty and goes to the else branch.
            if(!json.isNull("success")) {
                if (json.has("success")) {
                    JSONArray med=null;
                    try {
                        success = json.getInt("success")+"";
                    } catch (JSONException e) {
                        message();
                        e.printStackTrace();
                        success="0";
                    }
                    if (success.equals("1")) {
                        try {
                                // Set before the array is read, so the empty view shows this label
                                // if the open category has no dishes after the refill.
                                empty.setText("لا توجد اطباق");
                            med = json.getJSONArray("med");
                            // All rows are cleared before inserting. If an element fails partway,
                            // the catch shows the no-connection text and update() is skipped, so
                            // the visible list still holds the dishes from before the download.
                            data.removeall();
                            for (int i = 0; i < med.length(); i++) {
                                JSONObject object = med.getJSONObject(i);

                                // Pulling items from the array
                                Integer id= object.getInt("id");
                                String nom = object.getString("nom");
                                // "type" becomes the category column that update() compares
                                // against the French keys in loadFrenchCategories().
                                String type = object.getString("type");
                                String price = object.getString("price");
                                // Stored as name, category and price; the id read above is not
                                // passed on, but getInt still throws for an element without an
                                // integer id.
                                data.insertData(nom,type,price);
                            }
                            // Rebuilds for the spinner's current position, so the open category
                            // refreshes where it is.
                            update();

                        } catch (JSONException e3) {
                            empty.setText("لا يوجد اتصال مع الخادم");
                            e3.printStackTrace();
                        }

                    }else{
                        // Reached when success is anything other than 1, including the "0" forced
                        // by a value that cannot be read.
                        empty.setText("لا يوجد اتصال مع الخادم");
                    }
                }
            }else{
                // Only the two sentinel strings raise the toast, and only while the fragment is
                // still attached. Any other non-JSON body or JSON without "success" only sets the
                // empty-view text.
                if(result.equalsIgnoreCase("exception") || result.equalsIgnoreCase("unsuccessful"))
                {
                    if (isAdded())
                        Toast.makeText(getContext(),getString(R.string.pasDeConnexion),Toast.LENGTH_LONG).show();
                }
                empty.setText("لا يوجد اتصال مع الخادم");
            }
        }}}

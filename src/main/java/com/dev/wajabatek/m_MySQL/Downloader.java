/*
 * Runs in three steps on AsyncTask's threads. onPreExecute, on the main thread, starts the refresh
 * indicator; doInBackground sends a POST and returns the whole response body, or the marker
 * "unsuccessful" for a non-200 status or "exception" for an I/O failure. onPostExecute stops the
 * indicator, parses the body as an object with success equal to 1 and a posts array, and puts one
 * Spacecraft per post into a new CustomAdapter on the RecyclerView. A marker, malformed JSON or
 * any other success value all end on the same path: a no-connection toast and message, with the
 * list left as it was.
 */
package com.dev.wajabatek.m_MySQL;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.wajabatek.R;
import com.dev.wajabatek.inscription;
import com.dev.wajabatek.m_DataObject.Spacecraft;
import com.dev.wajabatek.m_UI.CustomAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the feed posts from the given address and shows them on the RecyclerView, each post
 * of the given kind. The swipe indicator shows while it runs.
 */
public class Downloader extends AsyncTask<Void, Void, String> {
    /**
     * Used for the toast, the string resource and the new adapter.
     */
    private final Context c;
    private final String urlAddress;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView rv;
    /**
     * Shows the no-connection or no-dishes message, and is cleared when posts arrive.
     */
    private final TextView empty;
    /**
     * Given as the kind of every Spacecraft built from this download.
     */
    private final String ico;

    public Downloader(Context c, String urlAddress, SwipeRefreshLayout swipeRefreshLayout, RecyclerView rv, TextView empty, String ico) {
        this.c = c;
        this.urlAddress = urlAddress;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.rv = rv;
        this.empty = empty;
        this.ico = ico;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlAddress).openConnection();
            // Timeouts in milliseconds, shared with the inscription screen's constants.
            conn.setReadTimeout(inscription.READ_TIMEOUT);
            conn.setConnectTimeout(inscription.CONNECTION_TIMEOUT);
            // A POST with no body is written.
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.setDoInput(true);
            // The finally block still disconnects on this early return.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "unsuccessful";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops the line breaks, which does not change how the JSON parses.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // MalformedURLException and timeouts are IOExceptions too, so they also end here.
            return "exception";
        } finally {
            // conn is null only when building the URL or opening the connection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Stopped before parsing, so the indicator ends in every outcome.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<Spacecraft> spacecrafts = new ArrayList<>();
        try {
            // The marker strings are not JSON objects, so this throws for them and they take the
            // no-connection path.
            JSONObject json = new JSONObject(result);
            if (json.getInt("success") != 1) {
                // A success other than 1 is thrown as a JSONException so it shares the error
                // branch; a missing success field throws from getInt already.
                throw new JSONException("success: " + json.get("success"));
            }
            JSONArray posts = json.getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                // getString throws on a missing field, which fails the whole download, not just
                // that post. The images array is serialized back to text, as Spacecraft keeps it.
                spacecrafts.add(new Spacecraft(post.getString("nom"), post.getString("text"), post.getString("price"),
                        post.getString("tim"), post.getJSONArray("images").toString(), ico));
            }
        } catch (JSONException e) {
            Log.e("My App", "Could not read the feed: " + result);
            Toast.makeText(c, c.getString(R.string.pasDeConnexion), Toast.LENGTH_LONG).show();
            empty.setText("لا يوجد اتصال مع الخادم");
            // Returning here leaves the RecyclerView's current adapter and items in place.
            return;
        }
        empty.setText(spacecrafts.isEmpty() ? "لا توجد اطباق" : "");
        // Every successful run replaces the adapter rather than updating the old one.
        rv.setAdapter(new CustomAdapter(c, spacecrafts));
    }
}

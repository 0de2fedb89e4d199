/*
 * Binds a list of Spacecraft meal entries to RecyclerView rows and lets a logged-in user book one
 * through a dialog that posts the order to a server. onBindViewHolder fills each MyHolder, derives
 * the posting time from the first image file name and chooses between a single image and an
 * asymmetric grid. The row's book button opens showCustomDialog, or starts LoginActivity when no
 * email is saved. The dialog keeps its widgets and quantity rules in adapter fields that its
 * listeners and AsyncBooking read later, so only the most recent dialog's state is live.
 * AsyncBooking sends the order behind a progress dialog and reacts to the server's JSON success
 * flag.
 */
package com.dev.wajabatek.m_UI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.wajabatek.Assymetric.AsymmetricRecyclerViewAdapter;
import com.dev.wajabatek.LoginActivity;
import com.dev.wajabatek.Main33Activity;
import com.dev.wajabatek.R;
import com.dev.wajabatek.inscription;
import com.dev.wajabatek.m_DataObject.Spacecraft;
import com.dev.wajabatek.model.ItemImage;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdapter extends RecyclerView.Adapter<MyHolder> {
    Context context;

    ArrayList<Spacecraft> spacecrafts;
    /**
     * These dialog views and pricing values are overwritten by each showCustomDialog call and read
     * later by its listeners and by AsyncBooking.
     */
    AlertDialog alertDialog;
    TextView minQuantityLabel;
    EditText quantityInput;
    TextView totalText;
    /**
     * unitPrice is the item price parsed as an integer.
     */
    int unitPrice;
    int basePrice;
    /**
     * minQuantity is 2 for items whose ico is "life" and 1 for all others.
     */
    int minQuantity;
    Spinner mealSpinner;
    /**
     * Row view inflated most recently by onCreateViewHolder; showCustomDialog looks up the content
     * container through it to use as the inflation parent.
     */
    View rootView;
    /**
     * Name of the item whose book button was tapped last; AsyncBooking sends it as the nom
     * parameter.
     */
    String spacecraftName;
    public CustomAdapter(Context context, ArrayList<Spacecraft> spacecrafts)
    {
        this.context=context;
        this.spacecrafts = spacecrafts;
    }

    @Override
    public MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.modell, parent,false);
        MyHolder holder=new MyHolder(view);
        rootView =view;
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final Spacecraft spacecraft =spacecrafts.get(position);
        holder.nametxt.setText(" "  +spacecraft.getName());
        holder.text.setText(spacecraft.getText());
        holder.prix.setText("سعر:"+spacecraft.getPrice()+"دج");
        // Rows with an empty tim string hide that label; because holders are recycled, visibility
        // is set in both branches.
        if (spacecraft.getTim().equals(""))
        holder.tim.setVisibility(View.GONE);
        else
        holder.tim.setVisibility(View.VISIBLE);
        holder.tim.setText(spacecraft.getTim());
        holder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the dialog opens because AsyncBooking reads this field rather than
                // taking the name as a parameter.
                spacecraftName=spacecraft.getName();
                // A non-empty email in the "compte" preferences counts as logged in; otherwise
                // LoginActivity starts and no dialog is shown.
                SharedPreferences settings = context.getSharedPreferences("compte", Context.MODE_PRIVATE);
          String email= settings.getString("email","");
                if(!email.equals(""))
                {
                showCustomDialog(spacecraft.getName(),spacecraft.getText(),spacecraft.getPrice(),spacecraft.getIco());
                }
                else
                {        Intent i = new Intent(context, LoginActivity.class);
                    context.startActivity(i);
                }
            }
        });
       final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        ArrayList<ItemImage> images=new ArrayList<ItemImage>();
        ArrayList<ItemImage> shownImages=new ArrayList<ItemImage>();
        try {
            // getImageUrl holds a JSON array of image URLs; a parse failure or an empty array
            // throws JSONException, which leaves this row's date and image views untouched.
            JSONArray json = new JSONArray(spacecraft.getImageUrl());

            String firstImage=json.getString(0);
            // The date comes from the first file name: for .../12345_a.jpg, fileName is
            // 12345_a.jpg and millis is 12345, read as milliseconds since the epoch.
            String fileName = firstImage.substring(firstImage.lastIndexOf('/')+1);
            String millis=fileName.substring(0, fileName.lastIndexOf('_'));
            System.out.println(millis);
            holder.dat.setText(getDate(Long.valueOf(millis),"dd/MM/yyyy HH:mm:ss"));
            // A single URL goes into the plain ImageView and two or more go into the asymmetric
            // grid; the view not used is hidden.
            if (json.length()==1)
            {
                PicassoClient.downloadImage(context,json.getString(0),holder.img);
                holder.img.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params=holder.img.getLayoutParams();
                // Width is the screen width in pixels minus 10.
                params.width=width-10;
            }
            else {
                // Only the first shownCount items are displayed: with 5 URLs, images holds all 5
                // with ids 1 to 5 and shownImages holds the first 2. ChildAdapter2 also receives
                // the full list and its size.
                int shownCount=2;
                ItemImage imageitem;
                for (int i = 0; i < json.length(); i++) {

                    String imageUrl=json.getString(i);
                    System.out.println(imageUrl);
                    imageitem= new ItemImage(i+1, imageUrl,imageUrl);
                    images.add(imageitem);
                    if (i<shownCount)
                        shownImages.add(imageitem);
                   }

                holder.img.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params=holder.recyclerView.getLayoutParams();
                params.width=width-10;
                ChildAdapter2 childAdapter=new ChildAdapter2(shownImages, shownCount, images.size(), context, images);
                holder.recyclerView.setAdapter(new AsymmetricRecyclerViewAdapter<>(context, holder.recyclerView, childAdapter));
            }
            }
         catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Formats an epoch-millisecond value with the given SimpleDateFormat pattern in the device's
     * default time zone; onBindViewHolder uses it for the row date.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Builds and shows the booking dialog for one item. type decides whether the meal time is
     * fixed or picked from the spinner, prix must parse as an integer, and ico sets the minimum
     * quantity.
     */
    private void showCustomDialog(String name ,String type,String prix,String ico) {
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(context).inflate(R.layout.hjz, viewGroup, false);
        AlertDialog.Builder  builder = new AlertDialog.Builder (context);

        builder.setView(dialogView);
        // The dialog is shown before its views are looked up, because AlertDialog.findViewById
        // finds the custom view's children only after the dialog's content has been created.
        alertDialog = builder.create();
        alertDialog.show();
        Button buttonOk = alertDialog.findViewById(R.id.buttonOk);
        final TextView text7 = alertDialog.findViewById(R.id.textView7);
        minQuantityLabel = alertDialog.findViewById(R.id.textView6);
        mealSpinner = alertDialog.findViewById(R.id.spinner);
        final List<String> times = new ArrayList<>();
        // When type already names one of the two meal times, the spinner is hidden and that type
        // is sent as the time; otherwise the user picks from both entries.
        if (type.equals("الغداء") || type.equals("العشاء"))
        {
            mealSpinner.setVisibility(View.GONE);
            text7.setText(type);
        }

            // The list is filled in both cases because the spinner adapter below is built from it.
            times.add("الغداء");
            times.add("العشاء");
        totalText = alertDialog.findViewById(R.id.textView8);
        unitPrice=Integer.valueOf(prix);
        basePrice=Integer.valueOf(prix);
        quantityInput = alertDialog.findViewById(R.id.editText);
        // Items marked "life" require at least 2 plates; all others require 1. The field, the hint
        // and the label are set to match.
        if (ico.equals("life"))
        {
            minQuantity=2;
            quantityInput.setText("2");
            quantityInput.setHint("2");
            minQuantityLabel.setText(" الحد الأدنى لعدد الأطباق 2");
        }
        else
        {
            minQuantity=1;
            quantityInput.setText("1");
            quantityInput.setHint("1");
            minQuantityLabel.setText(" الحد الأدنى لعدد الأطباق 1");
        }

        // The initial total uses the prefilled minimum: price 300 with ico "life" shows 600.
        totalText.setText("مبلغ :"+ (unitPrice*Integer.valueOf(quantityInput.getText().toString()))+"دج");
        quantityInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if(s.equals(""))
                {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty input or a quantity below the minimum shows the price for the minimum
                // instead. With price 300 and minimum 2, input 1 shows 600 and input 4 shows 1200.
                if(!TextUtils.isEmpty(quantityInput.getText().toString()) && Integer.valueOf(quantityInput.getText().toString())>=minQuantity)

                {


                    totalText.setText("مبلغ :"+ (unitPrice*Integer.valueOf(quantityInput.getText().toString()))+"دج");
                }
                else {
                    totalText.setText("مبلغ :"+(unitPrice*minQuantity)+"دج");
                }

            }
        });
        // adapter for the meal time spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, times);
        // drop down style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mealSpinner.setAdapter(adapter);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date is built as year-month-day with zero padding, so month 3 and day 7
                // give year-03-07.
                String dat="";
                final Calendar c = Calendar.getInstance();
                int year =  c.get(Calendar.YEAR);
                int mont =  c.get(Calendar.MONTH)+1;
                int day =  c.get(Calendar.DAY_OF_MONTH);
                if (mont<10 && day<10)
               dat=year+"-"+"0"+mont+"-"+"0"+day;
                else if (day<10)
                    dat=year+"-"+mont+"-"+"0"+day;
                else if (mont<10)
                    dat=year+"-"+"0"+mont+"-"+day;
                else
                    dat=year+"-"+mont+"-"+day;
                String pri ="";
                // Quantity and price follow the same rule as the total label: empty input or input
                // below the minimum books the minimum.
                int qua=minQuantity;

                if(!TextUtils.isEmpty(quantityInput.getText().toString()) && Integer.valueOf(quantityInput.getText().toString())>=minQuantity)

                {

                    qua= Integer.valueOf(quantityInput.getText().toString());

                    pri = String.valueOf(unitPrice*qua);



                }
                else{
                    pri = String.valueOf(unitPrice*minQuantity);
                    qua =  minQuantity;

                }

                // Parameters go to AsyncBooking in the order quantity, meal time, date, price. The
                // meal time is the fixed type or the selected spinner entry.
                if (type.equals("الغداء") || type.equals("العشاء"))
                {

                    new AsyncBooking().execute(String.valueOf(qua),type,dat,pri);
                }

                else {
                    new AsyncBooking().execute(String.valueOf(qua),times.get(mealSpinner.getSelectedItemPosition()),dat,pri);
                }

            }
        });

    }



    @Override
    public int getItemCount() {
        return spacecrafts.size();
    }


    /**
     * Posts the booking and reports the outcome on the UI thread. doInBackground returns the
     * response body, "unsuccessful" for a non-200 status, or "exception" when building the URL,
     * writing or reading fails.
     */
    private class AsyncBooking extends AsyncTask<String,String, String > {
        HttpURLConnection conn;
        /**
         * A non-cancelable progress dialog is shown from onPreExecute until onPostExecute
         * dismisses it.
         */
        ProgressDialog pdLoading = new ProgressDialog(context);
        URL url = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // Enter URL address where your php file resides
                url = new URL("https://meals.example/app/shop/buy.php");

            }
            catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            try
            {
                // Setup HttpURLConnection class to send and receive data from php and mysql
                conn = (HttpURLConnection)url.openConnection();
                // Timeouts reuse the constants defined in inscription.
                conn.setReadTimeout(inscription.READ_TIMEOUT);
                conn.setConnectTimeout(inscription.CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.addRequestProperty("Cache-Control", "no-cache");
                // setDoInput and setDoOutout method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The order carries the customer's name, email, city and coordinates from the
                // "compte" preferences; missing keys are sent as empty strings.
                SharedPreferences settings = context.getSharedPreferences("compte", Context.MODE_PRIVATE);
                String nom=settings.getString("nom","");
                String prenom=settings.getString("prenom","");
                String nomprenom=nom+" "+prenom;
                String email=settings.getString("email","");
                String city=settings.getString("city","");
                String lng=settings.getString("lng","");
                String lat=settings.getString("lat","");
                // Uri.Builder form-encodes the values, which are then written as the POST body in
                // UTF-8. The params indexes match the execute call in showCustomDialog.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("nom", spacecraftName)
                        .appendQueryParameter("price", params[3])
                        .appendQueryParameter("adress", city)
                        .appendQueryParameter("nomc", nomprenom)
                        .appendQueryParameter("numero", email)
                        .appendQueryParameter("lng", lng)
                        .appendQueryParameter("lat", lat)
                        .appendQueryParameter("num", params[0])
                        .appendQueryParameter("tim", params[1])
                        .appendQueryParameter("dat", params[2]);
                String query = builder.build().getEncodedQuery();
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
                // conn is still null only if openConnection threw, hence the check before
                // disconnecting.
                if (conn != null)
                    conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode waits for the server reply. Only an HTTP 200 response has its
                // body read, with lines joined without separators.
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
                    return(result.toString());

                }else{

                    return("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // The connection is released after all three outcomes of the read.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {

            //this method will be running on UI thread

            pdLoading.dismiss();
            // Starts empty, so a body that is not JSON, including the two sentinel strings, falls
            // through to the checks below.
            JSONObject jsonObject = new JSONObject();
            Log.d("My App", result);

            try {
                jsonObject = new JSONObject(result);
                Log.d("My App", jsonObject.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + jsonObject + "\"");
            }

            // isNull is true both when success is missing and when it is JSON null, so those cases
            // reach the sentinel branch just like unparsable bodies. A success value that is not
            // an int leaves success at 0 and shows the retry toast.
            if(!jsonObject.isNull("success")) {
                if (jsonObject.has("success")) {
                    int success = 0;
                    try {
                        success = jsonObject.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (success == 1) {

                        // On success the booking dialog closes and Main33Activity is started.
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        Toast.makeText(context, "لقد تم حجز طبق", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(context, Main33Activity.class);
                        context.startActivity(i);
                    }
                    else {
                        Toast.makeText(context, "نتعذر حول مرة اخرى", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (result.equalsIgnoreCase("exception") || result.equalsIgnoreCase("unsuccessful"))
            {

                // Network errors and non-200 replies show the no-connection message; any other
                // body without a success field shows the generic retry message.
                Toast.makeText(context, context.getString(R.string.pasDeConnexion), Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(context, "نتعذر حول مرة اخرى", Toast.LENGTH_LONG).show();
            }
            }
    }
}

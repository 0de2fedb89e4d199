/*
 * Registration screen: onCreate binds the form fields and fills the city spinner with a display
 * list chosen by the default locale. It also builds a parallel Latin-script list in cities and
 * wires two views back to LoginActivity. btnInscriClick checks the fields, marking each bad one,
 * and only when all pass starts AsyncInscription, which POSTs them as a form to the backend on a
 * worker thread. Its onPostExecute reads the JSON reply's success code: 1 stores the entered
 * values in the compte preferences and closes the screen, and other outcomes show a toast. The
 * locale helpers keep a chosen language in CommonPrefs and reapply it on configuration changes,
 * and the static position method writes coordinates into the shared tvPosition view.
 */
package com.dev.wajabatek;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class inscription extends AppCompatActivity {

    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects: 10 s to connect and 15 s between
     * reads before doInBackground gets an IOException and returns "exception".
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Static so the static position method can update it without an instance; it is only assigned
     * in onCreate, so position must not run before the activity is created.
     */
    static TextView tvPosition;
    /**
     * Last values passed to position(); they are stored even when one is null, but only shown when
     * both are set.
     */
    static String Lat, Lng;
    Spinner spinner;
    EditText edtPrenom, edtNom, editAdress, editNum, editpass;
    /**
     * Overwritten in btnInscriClick with the Latin-script name at the spinner's selected position.
     */
    String city = "City:";
    /**
     * Filled by loadFrenchCities in the same order as the spinner list, so a spinner position
     * indexes straight into it.
     */
    List<String> cities = new ArrayList<String>();
    String s2;
    private Locale myLocale;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscription);
        spinner = findViewById(R.id.spinner5);
        edtNom = findViewById(R.id.editNom);
        edtPrenom = findViewById(R.id.editPrenom);
         editNum = findViewById(R.id.editNum);
         editAdress = findViewById(R.id.editAdresse);
         editpass = findViewById(R.id.editText4);
        tvPosition = findViewById(R.id.tvPosition);
        Button btnback = findViewById(R.id.button3);
        // Both back views start LoginActivity and finish this one so it is not left on the back
        // stack.
        btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent sa = new Intent(inscription.this, LoginActivity.class);
                startActivity(sa);
                finish();
            }
        });
        TextView retour = findViewById(R.id.textView4);
        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sa = new Intent(inscription.this, LoginActivity.class);
                startActivity(sa);
                finish();
            }
        });

        // cities must be filled before btnInscriClick reads it by index, or the lookup there
        // throws IndexOutOfBoundsException.
        iniSpinner();

        loadFrenchCities();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // myLocale is only set by changeLang with a non-empty language; while it is null the
        // incoming configuration is left as it is.
        if (myLocale != null) {
            newConfig.locale = myLocale;
            Locale.setDefault(myLocale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }

    }

    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",
                MODE_PRIVATE);
        // Defaults to "", which changeLang treats as no choice and returns without touching the
        // locale.
        String language = prefs.getString("Language", "");
        changeLang(language);
    }

    public void saveLocale(String lang) {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", lang);
        // commit writes synchronously, so the value is stored before changeLang goes on to apply
        // the locale.
        editor.commit();
    }

    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        // Save first, then set the process default and push it into the base context resources;
        // iniSpinner and position read Locale.getDefault(), so they pick the Arabic texts only
        // when the code is "ar".
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Marks the spinner's selected item view with an empty error so its error icon shows; nothing
     * happens when no item view exists yet or it is not a TextView.
     */
    public void setError(Spinner view) {
        View root = view.getSelectedView();
        if (root == null) {
            return;
        }
        if (root instanceof TextView) {
            ((TextView) root).setError("");
        }
    }

    /**
     * Checks run in order: null, leading '0', at least 9 chars, second digit 5, 6 or 7 when
     * exactly 10 chars, then digits only. charAt(0) runs before any length check, so callers must
     * pass a non-empty string, as btnInscriClick does. "0612345678" passes; "0212345678" fails the
     * 10-char rule; "021234567" passes because that rule applies only at length 10; there is no
     * upper length limit.
     */
    public boolean isNumberValid(String num) {
        if (num == null) return false;
        if (!(num.charAt(0) == '0')) return false;
        if (num.length() < 9) return false;
        if (num.length() == 10 && !(num.charAt(1) == '7' || num.charAt(1) == '6' || num.charAt(1) == '5'))
            return false;
        if (!(num.matches("[0-9]+"))) return false;
        return true;
    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Every check runs even after one fails, so the user sees all field errors at once; val stays
     * true only if all pass.
     */
    public void btnInscriClick(View view) throws IOException, InterruptedException {
        boolean val = true;
        String nom = edtNom.getText().toString().trim();
        String prenom = edtPrenom.getText().toString().trim();
        // The spinner may show the Arabic list, but cities holds the Latin list in the same order,
        // so the same index yields the Latin name.
        city = cities.get(spinner.getSelectedItemPosition());
        if (nom.equals("")) {
            edtNom.setError(this.getString(R.string.entrernom));
            val = false;
        }
        if (prenom.equals("")) {
            edtPrenom.setError(this.getString(R.string.entrerPrenom));
            val = false;

        }
         String adresse = editAdress.getText().toString().trim();
         // Not trimmed, unlike the name and address, so a number with surrounding spaces fails the
         // digits-only check in isNumberValid.
         String numero = editNum.getText().toString();
         String pass = editpass.getText().toString();
        // Empty is tested here first so that isNumberValid's charAt(0) never sees an empty string.
        if (!numero.equals("")) {
            if (!isNumberValid(numero)) {
                editNum.setError(this.getString(R.string.entrerNum));
                val = false;
            }
        } else {
            editNum.setError(this.getString(R.string.entrerNum));
            val = false;

        }
         if (adresse.equals("")) {
             editAdress.setError(this.getString(R.string.entrerAdresse));
             val = false;

         }
        // An empty password blocks submission but sets no error on its field.
        if (pass.equals("")) {
            val = false;
        }

        if (val == true) {
            try {
                // Order matters: doInBackground reads params by index as nom, prenom, adress,
                // pass, numero, lng, lat, and both coordinates are sent as "0.0". A new task is
                // built per click because an AsyncTask instance can execute only once.
                new AsyncInscription().execute(nom, prenom, adresse, pass, numero, "0.0", "0.0");
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.pasDeConnexion), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the displayed list from an inline JSON literal, swapping in the Arabic literal when
     * the default language is "ar". Both literals must keep the same order and count as the list
     * loadFrenchCities builds. On a parse error the list stays empty and the spinner has no items.
     */
    public void iniSpinner() {
        String str = "{\"Algeria\":[\"Adrar\",\"Chlef\",\"Laghouat\",\"Oum Elbouaghi\",\"Batna\",\"Béjaia\",\"Biskra\",\"Béchar\",\"Blida\",\"Bouira\",\"Tamanrasset\",\"Tébessa\",\"Tlemcen\",\"Tiaret\",\"TiziOuzou\",\"Alger\",\"Djelfa\",\"Jijel\",\"Sétif\",\"Saida\",\"Skikda\",\"Sidi belAbbes\",\"Annaba\",\"Guelma\",\"Constantine\",\"Médéa\",\"Mostaganem\",\"MSila\",\"Mascara\",\"Ouargla\",\"Oran\",\"Elbayadh\",\"Illizi\",\"Bordj Bou Arreridj\",\"Boumerdès\",\"ElTaref\",\"Tindouf\",\"Tissemsilt\",\"ElOued\",\"Khenchela\",\"SoukAhras\",\"Tipaza\",\"Mila\",\"AinDefla\",\"Naama\",\"AinTimouchent\",\"Ghardaia\",\"Relizane\"]}";

        String lang = Locale.getDefault().getLanguage();

        if (lang.equals("ar")){
            str =
                    "{\"Algeria\":[ \"أدرار \",\"  الشلف \",\"  الأغواط \",\"  أم البواقي \",\"  باتنة \",\"  بجاية \",\"  بسكرة \",\"  بشار \",\"  البليدة \",\"  البويرة \",\"  تمنراست \",\"  تبسة \",\"  تلمسان \",\"  تيارت \",\"  تيزي وزو \",\"  الجزائر \",\"  الجلفة \",\"  جيجل \",\" سطيف \",\"  سعيدة \",\"  سكيكدة \",\" سيدي بلعباس \",\"  عنابة \",\"  قالمة \",\"  قسنطينة \",\"  المدية \",\"  مستغانم \",\"  المسيلة \",\"  معسكر \",\" ورقلة \",\" وهران \",\" البيض \",\"اليزي \",\"برج بوعريريج \",\"بومرداس\",\" الطارف \",\"تندوف \",\" تسمسيلت \",\" الوادي \",\" خنشلة \",\"سوق أهراس \",\" تيبازة \",\" ميلة \",\" عين الدفلى \",\"النعامة \",\"عين تموشنت\" ,\"غرداية\" ,\"غليزان\"]}"   ;
        }


        List<String> algeria = new ArrayList<String>();
        try {

            JSONObject jsonObject = new JSONObject(str);

            JSONArray names = jsonObject.getJSONArray("Algeria");
            for (int i = 0; i < names.length(); i++) {
                algeria.add(names.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(inscription.this,
                R.layout.spinner_item, algeria);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Preselects index 29, which in the Latin list is "Ouargla".
        spinner.setSelection(29);
    }

    private void loadFrenchCities() {
        // Always parses the Latin literal whatever the locale and appends to cities; it runs once
        // in onCreate, and a second call would duplicate the entries.
        String str = "{\"Algeria\":[\"Adrar\",\"Chlef\",\"Laghouat\",\"Oum Elbouaghi\",\"Batna\",\"Béjaia\",\"Biskra\",\"Béchar\",\"Blida\",\"Bouira\",\"Tamanrasset\",\"Tébessa\",\"Tlemcen\",\"Tiaret\",\"TiziOuzou\",\"Alger\",\"Djelfa\",\"Jijel\",\"Sétif\",\"Saida\",\"Skikda\",\"Sidi belAbbes\",\"Annaba\",\"Guelma\",\"Constantine\",\"Médéa\",\"Mostaganem\",\"MSila\",\"Mascara\",\"Ouargla\",\"Oran\",\"Elbayadh\",\"Illizi\",\"Bordj Bou Arreridj\",\"Boumerdès\",\"ElTaref\",\"Tindouf\",\"Tissemsilt\",\"ElOued\",\"Khenchela\",\"SoukAhras\",\"Tipaza\",\"Mila\",\"AinDefla\",\"Naama\",\"AinTimouchent\",\"Ghardaia\",\"Relizane\"]}";
        try {

            JSONObject jsonObject = new JSONObject(str);

            JSONArray names = jsonObject.getJSONArray("Algeria");
            for (int i = 0; i < names.length(); i++) {
                cities.add(names.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void textViewConnexClick(View v) {
        Intent connect = new Intent(this, MainActivity.class);
        startActivity(connect);
        finish();
    }

    /**
     * Stores both values and shows them on tvPosition with an Arabic or Latin label picked from
     * the default language, but only when neither is null. For example ("36.7", "3.05") shows
     * "Position : 36.7 3.05" in a non-Arabic locale.
     */
    public static void position(String Lat_, String Lng_) {
        Lat = Lat_;
        Lng = Lng_;
        if (Lat != null && Lng != null) {
            String lang = Locale.getDefault().getLanguage();
            if (lang.equals("ar")){
                tvPosition.setText("الموقع : " + Lat + " " + Lng);
            }
            else{
                tvPosition.setText("Position : " + Lat + " " + Lng);
            }
        }
    }

    /**
     * Runs the registration request off the UI thread: onPreExecute shows a blocking dialog, and
     * doInBackground returns the raw reply body or one of the markers "unsuccessful" and
     * "exception". onPostExecute turns that string into UI feedback.
     */
    private class AsyncInscription extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        /**
         * Created with the activity as context when the task is constructed, which happens on the
         * UI thread in btnInscriClick.
         */
        ProgressDialog pdLoading = new ProgressDialog(inscription.this);
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
            // Not cancelable, so the user cannot dismiss it and resubmit while the request runs;
            // onPostExecute dismisses it.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Enter URL address where your php file resides
                url = new URL("https://app-backend.example/app/api/inscri.php");

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Each failure returns the marker "exception", which onPostExecute maps to the
                // no-connection toast.
                return "exception";
            }
            try {
                // Setup HttpURLConnection class to send and receive data from php
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Append parameters to URL

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("nom", params[0])
                        .appendQueryParameter("prenom", params[1])
                        .appendQueryParameter("adress", params[2])
                        .appendQueryParameter("pass", params[3])
                        .appendQueryParameter("numero", params[4])
                        .appendQueryParameter("lng", params[5])
                        .appendQueryParameter("lat", params[6]);
               // getEncodedQuery yields the URL-encoded form body, such as "nom=A&prenom=B&...",
               // which is written as the POST body rather than appended to the URL.
               String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this connect call has no
                // further effect.
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null if openConnection itself failed.
                if (conn != null)
                    conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode reads the status line; only 200 reads the body, and any other
                // status returns "unsuccessful".
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a multi-line reply is joined into one line
                    // before parsing.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // Runs on every path once this block is entered, including its early returns.
                conn.disconnect();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            pdLoading.dismiss();
            JSONObject resultJ2;

            Log.d("My App", result);
            // Starts as an empty object so that if parsing fails the checks below find no
            // "success" key and fall through to the marker-string checks.
            resultJ2 = new JSONObject();

            try {
                resultJ2 = new JSONObject(result);
                Log.d("My App", resultJ2.toString());
            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + resultJ2 + "\"");
            }

            // isNull is true both when "success" is absent and when it is JSON null, so such
            // replies go to the string checks; result is never null here because doInBackground
            // returns a string on every path.
            if (!resultJ2.isNull("success")) {
                if (resultJ2.has("success")) {
                    int success = 0;
                    try {
                        // If "success" cannot be read as an int, success stays 0 and the generic
                        // error toast is shown.
                        success = resultJ2.getInt("success");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 1 saves the form and closes the screen, 2 shows the deja message, and any
                    // other value shows the generic error.
                    if (success == 1) {
                        SharedPreferences prefs = getSharedPreferences("compte", MODE_PRIVATE);
                        SharedPreferences.Editor myEditP = prefs.edit();
                        // Values are read again from the fields at reply time. The address is
                        // stored under "city", the phone number under "email" and the password
                        // under "mdp", with both coordinates "0.0"; apply writes asynchronously.
                        myEditP.putString("nom", edtNom.getText().toString());
                        myEditP.putString("prenom", edtPrenom.getText().toString());
                        myEditP.putString("city", editAdress.getText().toString());
                        myEditP.putString("lat", "0.0");
                        myEditP.putString("lng", "0.0");
                        myEditP.putString("email", editNum.getText().toString());
                        myEditP.putString("mdp", editpass.getText().toString());
                        myEditP.apply();
                        inscription.this.finish();
                    } else if (success == 2) {

                        Toast.makeText(inscription.this, getString(R.string.deja), Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(inscription.this, getString(R.string.err), Toast.LENGTH_LONG).show();
                    }

                }
            } else if (result.equalsIgnoreCase("exception") || result.equalsIgnoreCase("unsuccessful")) {

                Toast.makeText(inscription.this, getString(R.string.pasDeConnexion), Toast.LENGTH_LONG).show();

            } else {

                // Reached by a reply that is neither JSON with a success value nor a marker
                // string, such as a non-JSON body returned with status 200.
                Toast.makeText(inscription.this, getString(R.string.err), Toast.LENGTH_LONG).show();
            }

        }
    }
}

package com.dev.wajabatek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

    static inscription open() {
        return Robolectric.buildActivity(inscription.class).setup().get();
    }

    static void fill(inscription activity, String nom, String prenom, String numero, String adresse, String pass) {
        ((EditText) activity.findViewById(R.id.editNom)).setText(nom);
        ((EditText) activity.findViewById(R.id.editPrenom)).setText(prenom);
        ((EditText) activity.findViewById(R.id.editNum)).setText(numero);
        ((EditText) activity.findViewById(R.id.editAdresse)).setText(adresse);
        ((EditText) activity.findViewById(R.id.editText4)).setText(pass);
    }

    static String nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginLeadsToARegistrationThatKeepsTheAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonInscription).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        inscription activity = Robolectric.buildActivity(inscription.class, intent).setup().get();
        fill(activity, "سعيد", "كريم", "0661234567", "وهران", "pw123");
        activity.findViewById(R.id.buttonInscri).performClick();
        waitFor(activity::isFinishing);
        assertEquals("0661234567", backend.accounts.get("0661234567").get("numero"));
        SharedPreferences account = activity.getSharedPreferences("compte", 0);
        StringBuilder kept = new StringBuilder();
        for (String key : new String[] {"nom", "prenom", "city", "lat", "lng", "email", "mdp"}) {
            kept.append(account.getString(key, "?")).append('|');
        }
        assertEquals("سعيد|كريم|وهران|0.0|0.0|0661234567|pw123|", kept.toString());
    }

    @Test
    public void fieldRulesBlockSending() {
        inscription activity = open();
        fill(activity, "", "", "", "", "");
        activity.findViewById(R.id.buttonInscri).performClick();
        assertEquals(activity.getString(R.string.entrernom), activity.edtNom.getError());
        assertEquals(activity.getString(R.string.entrerPrenom), activity.edtPrenom.getError());
        assertEquals(activity.getString(R.string.entrerAdresse), activity.editAdress.getError());
        assertEquals(activity.getString(R.string.entrerNum), activity.editNum.getError());
        // not starting with 0, under 9 digits, 10 digits whose second is not 5, 6 or 7
        for (String numero : new String[] {"661234567", "05123456", "0812345678"}) {
            fill(activity, "a", "b", numero, "c", "p");
            activity.editNum.setError(null);
            activity.findViewById(R.id.buttonInscri).performClick();
            assertEquals(numero, activity.getString(R.string.entrerNum), activity.editNum.getError());
        }
        fill(activity, "a", "b", "023456789", "c", "");
        activity.editNum.setError(null);
        activity.findViewById(R.id.buttonInscri).performClick();
        assertNull(activity.editNum.getError());
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void takenNumberOrServerDownSaysSo() throws Exception {
        inscription activity = open();
        fill(activity, "أحمد", "بن علي", "0555123456", "الجزائر", "pw");
        activity.findViewById(R.id.buttonInscri).performClick();
        waitFor(() -> activity.getString(R.string.deja).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        backend.stop();
        activity.findViewById(R.id.buttonInscri).performClick();
        waitFor(() -> activity.getString(R.string.pasDeConnexion).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAndReturnLeadToLoginAndConnectToHome() {
        inscription activity = open();
        activity.findViewById(R.id.button3).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.textView4).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.textViewConnex).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arabicCitiesMapToTheirFrenchNamesAndThePositionShows() {
        inscription activity = open();
        activity.changeLang("ar");
        assertEquals("ar", activity.getSharedPreferences("CommonPrefs", 0).getString("Language", ""));
        activity.iniSpinner();
        Spinner cities = activity.findViewById(R.id.spinner5);
        assertEquals(48, cities.getCount());
        assertEquals("برج بوعريريج ", cities.getItemAtPosition(33));
        cities.setSelection(33);
        activity.findViewById(R.id.buttonInscri).performClick();
        assertEquals("Bordj Bou Arreridj", activity.city);
        cities.setSelection(47);
        activity.findViewById(R.id.buttonInscri).performClick();
        assertEquals("Relizane", activity.city);

        inscription.position("36.7", "3.05");
        assertEquals("الموقع : 36.7 3.05", ((TextView) activity.findViewById(R.id.tvPosition)).getText().toString());
    }
}

/*
 * Drives booking from a feed card: signIn writes an account into the "compte" preferences,
 * openFeed shows the three cards, and book presses a card's booking button and returns the dialog
 * it opens. The tests then read and edit the dialog, send the order, and check what the backend
 * recorded and which toast or activity follows. Without signIn no account is stored, which is the
 * login case.
 */
package com.dev.wajabatek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {

    /** The account as registration keeps it. */
    static void signIn(String numero) {
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the app sees the account at
        // once. The phone number goes under "email" and comes back as the order's numero.
        RuntimeEnvironment.getApplication().getSharedPreferences("compte", 0).edit()
                .putString("nom", "بن علي").putString("prenom", "أحمد").putString("city", "الجزائر")
                .putString("lat", "0.0").putString("lng", "0.0").putString("email", numero).putString("mdp", "secret1")
                .commit();
    }

    /**
     * Returns the latest dialog shown by any code, so it has to be read right after the click.
     */
    static Dialog book(MainActivity activity, int card) {
        cards(activity).get(card).findViewById(R.id.buttonOk7).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingSendsTheOrderAndEndsOnTheHomeScreen() throws Exception {
        // This number is the one expected in the order's numero field.
        signIn("0555123456");
        MainActivity activity = openFeed();
        Dialog dialog = book(activity, 1);
        // Card 1 asks for at least 2 dishes.
        assertEquals(" الحد الأدنى لعدد الأطباق 2", text(dialog, R.id.textView6));
        assertEquals("مبلغ :5000دج", text(dialog, R.id.textView8));
        EditText quantity = dialog.findViewById(R.id.editText);
        quantity.setText("1");
        // Below the minimum the amount stays at minimum × price: card 1's price is 2500, so 1 dish
        // still shows 2 × 2500 = 5000, and 3 dishes show 3 × 2500 = 7500.
        assertEquals("مبلغ :5000دج", text(dialog, R.id.textView8));
        quantity.setText("3");
        assertEquals("مبلغ :7500دج", text(dialog, R.id.textView8));
        Spinner meal = dialog.findViewById(R.id.spinner);
        assertTrue(meal.isShown());
        // The text of spinner entry 1 becomes the order's tim value.
        assertEquals("العشاء", meal.getAdapter().getItem(1));
        meal.setSelection(1);

        dialog.findViewById(R.id.buttonOk).performClick();
        // Sending happens off the main thread, so the test waits until the backend holds exactly
        // one order.
        waitFor(() -> backend.orders.size() == 1);
        Map<String, String> order = backend.orders.get(0);
        // nomc is nom and prenom from signIn joined by a space, and adress is the stored city.
        assertEquals("حلويات ليلى|7500|3|العشاء|0555123456|بن علي أحمد|الجزائر",
                String.join("|", order.get("nom"), order.get("price"), order.get("num"), order.get("tim"),
                        order.get("numero"), order.get("nomc"), order.get("adress")));
        // dat must be today's date on the device, as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order.get("dat"));
        waitFor(() -> "لقد تم حجز طبق".equals(ShadowToast.getTextOfLatestToast()));
        // A successful booking starts Main33Activity.
        assertEquals(Main33Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountBookingOpensLogin() throws Exception {
        // No signIn here, so the stored account is absent and booking starts LoginActivity
        // instead.
        MainActivity activity = openFeed();
        cards(activity).get(0).findViewById(R.id.buttonOk7).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrServerDownSaysSo() throws Exception {
        signIn("0666000000");
        MainActivity activity = openFeed();
        // Card 0's post names its meal time, so the dialog shows that time as text and hides the
        // spinner.
        Dialog dialog = book(activity, 0);
        // the post names its meal time: no choice offered
        assertEquals(View.GONE, dialog.findViewById(R.id.spinner).getVisibility());
        assertEquals("الغداء", text(dialog, R.id.textView7));
        dialog.findViewById(R.id.buttonOk).performClick();
        // With this account the backend records nothing and the app shows its retry toast.
        waitFor(() -> "نتعذر حول مرة اخرى".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.orders.isEmpty());

        // With the backend stopped the same button fails to connect, giving the pasDeConnexion
        // toast.
        backend.stop();
        dialog.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> activity.getString(R.string.pasDeConnexion).equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Checks the dishes feed reached through openFeed: the texts of each card, its single photo or its
 * photo grid with a "+n" count, and that a reused card shows its time again. Another test clicks a
 * "+n" count and follows the intent into swipeimages, checking that every photo is passed and that
 * the pager moves one page per swipe. The last test stops the backend first and expects the
 * no-connection message and toast.
 */
package com.dev.wajabatek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.dev.wajabatek.m_DataObject.Spacecraft;
import com.dev.wajabatek.m_UI.CustomAdapter;
import com.dev.wajabatek.m_UI.MyHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends AppTest {
    /**
     * Prefix of every photo address the backend serves in these tests.
     */
    static final String PHOTOS = "https://app-backend.example/app/photos/";

    @Test
    public void feedShowsCardsWithOnePhotoOrAGrid() throws Exception {
        MainActivity activity = openFeed();
        List<View> cards = cards(activity);
        // The card shows the post's millisecond timestamp as dd/MM/yyyy HH:mm:ss in the device's
        // time zone.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(1700000000000L));
        // texts lists only shown views, in view-tree order.
        assertEquals(Arrays.asList(" مطبخ أم محمد", "الغداء", "سعر:1200دج", "12:30", date, "حجز"), texts(cards.get(0)));
        ImageView photo = cards.get(0).findViewById(R.id.movieImage);
        // The photo loads asynchronously; a bitmap 16 pixels wide is taken as the downloaded one
        // having arrived.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 16);
        // no time: its line is hidden; three photos: two shown, "+1" on the second
        assertEquals(View.GONE, cards.get(1).findViewById(R.id.movieImage).getVisibility());
        List<String> second = texts(cards.get(1));
        // Index 3 of the card's texts is left unchecked.
        assertEquals(Arrays.asList(" حلويات ليلى", "حلويات العيد", "سعر:2500دج"), second.subList(0, 3));
        // Card 1 has three photos with two shown, so the second shown tile reads 3 − 2 = "+1".
        assertEquals(Arrays.asList("+1", "حجز"), second.subList(4, 6));
        // Card 2 has four photos with two shown, so its count reads 4 − 2 = "+2".
        assertEquals("+2", texts(cards.get(2)).get(5));

        // a card bound first to a post without a time, then reused for one with a time, shows it
        String photo1 = "[\"" + PHOTOS + "1700000000000_1.png\"]";
        // The first post has an empty time and the second has one, both with the same single
        // photo.
        CustomAdapter adapter = new CustomAdapter(activity, new ArrayList<>(Arrays.asList(
                new Spacecraft("a", "b", "1", "", photo1, "life"), new Spacecraft("a", "b", "1", "12:30", photo1, "life"))));
        MyHolder holder = adapter.onCreateViewHolder(activity.findViewById(R.id.rv), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder a second time is what reuse does; the time line must become
        // visible again.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.nameTxt4).getVisibility());
    }

    @Test
    public void plusOpensEveryPhotoOneAPage() throws Exception {
        MainActivity activity = openFeed();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also finds hidden views, so the hidden ones are removed before
        // clicking.
        cards(activity).get(2).findViewsWithText(found, "+2", View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        found.get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(swipeimages.class.getName(), intent.getComponent().getClassName());
        List<String> photos = new ArrayList<>();
        for (int k = 1; k <= 4; k++) {
            photos.add(PHOTOS + "1700001200000_" + k + ".png");
        }
        // The intent carries all four addresses, in order, under "dat".
        assertEquals(photos, intent.getStringArrayListExtra("dat"));

        swipeimages pages = Robolectric.buildActivity(swipeimages.class, intent).setup().get();
        assertEquals(0, shownPage(pages));
        View pager = pages.findViewById(R.id.pager);
        // A leftward swipe moves to the next page.
        swipe(pager, 250, 200, 20, 200);
        assertEquals(1, shownPage(pages));
        swipe(pager, 20, 200, 250, 200);
        // The first rightward swipe returns to page 0 and the second tries to go before it; the
        // pager must stay on page 0.
        swipe(pager, 20, 200, 250, 200);
        assertEquals(0, shownPage(pages));
    }

    /**
     * Reads the "position" argument of the page fragment whose view is shown, or -1 when none is;
     * if several were shown the last one in the list would win.
     */
    static int shownPage(swipeimages activity) {
        int shown = -1;
        for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
            if (page.getView().isShown()) {
                shown = page.getArguments().getInt("position");
            }
        }
        return shown;
    }

    @Test
    public void serverDownSaysSo() throws Exception {
        // Stopped before the activity exists, so the feed's first download already fails.
        backend.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipe(activity.findViewById(R.id.pager), 250, 200, 20, 200);
        // empty2 can be null until the second page has been created, hence the null check.
        waitFor(() -> activity.findViewById(R.id.empty2) != null && texts(activity.findViewById(R.id.empty2)).contains("لا يوجد اتصال مع الخادم"));
        assertEquals(activity.getString(R.string.pasDeConnexion), ShadowToast.getTextOfLatestToast());
    }
}

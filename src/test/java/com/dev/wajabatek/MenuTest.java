/*
 * Checks the menu page, fouragment, on the home screen: its nine category tiles, the list a tile
 * or the category spinner fills, and that every cursor it takes from its database is closed. Other
 * tests stop the backend to check the no-connection toast and message, that a pull on the swipe
 * container downloads again once the backend is back, and that destroying the activity while a
 * download is still queued does not crash.
 */
package com.dev.wajabatek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    @Test
    public void launcherShowsTheTilesAndATileListsItsCategory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tiles = activity.findViewById(R.id.tmenu);
        assertTrue(tiles.isShown());
        assertEquals(9, ((android.view.ViewGroup) tiles).getChildCount());
        ListView list = activity.findViewById(R.id.listView);
        // Waits until the first download has put 3 rows into the list's adapter.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<Cursor> cursors = new ArrayList<>();
        // Swaps the fragment's database for one that records each cursor getAllData hands out, so
        // the test can check later that all were closed.
        menu(activity).data = new DatabaseHelper(activity) {
            @Override
            public Cursor getAllData() {
                Cursor cursor = super.getAllData();
                cursors.add(cursor);
                return cursor;
            }
        };

        activity.findViewById(R.id.soup).performClick();
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("1", "شربة فريك", "350دج", "2", "حريرة", "300دج", "3", "شوربة عدس", "250دج"), texts(list));
        // Opening a category hides the tiles.
        assertEquals(View.GONE, tiles.getVisibility());

        activity.findViewById(R.id.salad).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("1", "سلطة مشوية", "300دج", "2", "سلطة خضراء", "200دج"), texts(list));
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(4);
        waitFor(() -> texts(list).contains("غراتان بطاطا"));
        // At least one cursor must have been requested through the swapped database, and every one
        // of them closed.
        assertFalse(cursors.isEmpty());
        for (Cursor cursor : cursors) {
            assertTrue("cursor closed", cursor.isClosed());
        }

        activity.findViewById(R.id.returnn).performClick();
        assertTrue(tiles.isShown());
        // Returning shows the tiles again and hides the list block.
        assertEquals(View.GONE, activity.findViewById(R.id.listb).getVisibility());
    }

    /**
     * Searches the framework fragment manager and returns the first fouragment, or null when there
     * is none.
     */
    static fouragment menu(MainActivity activity) {
        for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
            if (page instanceof fouragment) {
                return (fouragment) page;
            }
        }
        return null;
    }

    @Test
    public void leavingWhileTheDownloadRunsDoesNotCrash() throws Exception {
        backend.stop();
        CountDownLatch hold = new CountDownLatch(1);
        // AsyncTask's serial executor runs one task at a time, so this blocking task holds back
        // any AsyncTask started with execute() during setup until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView empty = controller.get().findViewById(R.id.empty);
        // The activity is fully destroyed while the queued work is still waiting.
        controller.pause().stop().destroy();
        hold.countDown();
        // The text view was captured before destruction; it getting a message shows the held work
        // ran after destroy without crashing.
        waitFor(() -> empty.getText().length() > 0);
    }

    @Test
    public void serverDownSaysSoAndAPullDownloadsAgain() throws Exception {
        backend.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the toast from the failed first download.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.pasDeConnexion), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.borak).performClick();
        // After the borak tile is clicked, the empty view appears once the failure is shown.
        waitFor(() -> activity.findViewById(R.id.empty).isShown());
        assertEquals(Arrays.asList("لا يوجد اتصال مع الخادم"), texts(activity.findViewById(R.id.empty)));

        // Reassigned so that stopBackend stops the new instance after the test.
        backend = Backend.start();
        ListView list = activity.findViewById(R.id.listView);
        // A downward pull from y 10 to 300 triggers the swipe container's refresh, which downloads
        // again and fills two rows.
        swipe(activity.findViewById(R.id.swipe_container), 100, 10, 100, 300);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("1", "بوراك باللحم", "100دج", "2", "بريك بالبيض", "120دج"), texts(list));
    }
}

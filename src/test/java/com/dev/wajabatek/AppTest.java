package com.dev.wajabatek;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** What the tests share: the backend stand-in, waiting for the app, reading and swiping its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** The texts of the shown views under root, in order: a TextView's text, another view's description. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        CharSequence text = root instanceof TextView ? ((TextView) root).getText() : root.getContentDescription();
        if (root.isShown() && text != null) {
            texts.add(text.toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen and swipes to its second page, the dishes feed, until its cards show. */
    static MainActivity openFeed() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        swipe(activity.findViewById(R.id.pager), 250, 200, 20, 200);
        waitFor(() -> cards(activity).size() == 3);
        return activity;
    }

    /** The feed's cards, in order. */
    static List<View> cards(Activity activity) {
        List<View> cards = new ArrayList<>();
        ViewGroup rv = activity.findViewById(R.id.rv);
        ViewGroup list = rv == null ? null : (ViewGroup) rv.getChildAt(0);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            cards.add(list.getChildAt(i));
        }
        return cards;
    }
}

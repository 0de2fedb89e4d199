package com.dev.wajabatek;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start run, not a test (`mvn -q test -Dtest=StartRun`): with the backend stand-in up, it
 * launches the manifest's launcher activity, waits until its first download has landed and prints
 * the texts that the screen then shows.
 */
public class StartRun extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ListView menu = activity.findViewById(R.id.listView);
        waitFor(() -> menu.getAdapter().getCount() > 0);
        System.out.println(launcher.getSimpleName() + " shows:");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}

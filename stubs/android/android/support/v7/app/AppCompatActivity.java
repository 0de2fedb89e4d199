// Stand-in for the Android support library's AppCompatActivity, which no registry here serves.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}

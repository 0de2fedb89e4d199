// Stand-in for the Android support library's FragmentManager, which no registry here serves:
// it wraps the activity's framework FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}

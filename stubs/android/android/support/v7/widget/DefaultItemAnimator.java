// Stand-in for the Android support library's DefaultItemAnimator, which no registry here serves:
// the stand-in RecyclerView shows its items without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

/*
 * Converts density-independent pixels to rounded screen pixels for a context.
 */
package com.dev.wajabatek.Assymetric;

import android.content.Context;

public class Utils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

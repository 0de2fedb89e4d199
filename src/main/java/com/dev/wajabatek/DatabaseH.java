/*
 * A class whose constructor takes a context and does nothing with it.
 */
package com.dev.wajabatek;

import android.content.Context;

public class DatabaseH {
    public DatabaseH(Context context) {
    }
}

/*
 * Reuses DatabaseHelper's create, upgrade, insert, query and clear for a separate database file
 * holding orders.
 */
package com.dev.wajabatek;

import android.content.ContentValues;
import android.content.Context;

// The local orders table, keyed by the server's id.
public class DatabaseHe extends DatabaseHelper {

    public DatabaseHe(Context context) {
        // ID is a plain primary key with no AUTOINCREMENT, so the caller's id is stored as given;
        // every other column is TEXT.
        super(context, "orders.db", "orders_table", "ID INTEGER PRIMARY KEY, NOM TEXT, NUM TEXT, PRICE TEXT, DAT TEXT, TIM TEXT");
    }

    /**
     * Returns false when SQLite rejects the row, for example when an order with the same ID is
     * already stored.
     */
    public boolean insertData(String nom, String num, String price, String dat, String id, String tim) {
        ContentValues values = new ContentValues();
        values.put("ID", id);
        values.put("NOM", nom);
        values.put("NUM", num);
        values.put("PRICE", price);
        values.put("DAT", dat);
        values.put("TIM", tim);
        return insert(values);
    }
}

/*
 * Wraps one SQLite table per database file: the table name and its column definitions are fixed at
 * construction and used for creation, upgrade, insert, full reads, the highest id and clearing.
 * The public constructor gives the menu table; the package-private one lets DatabaseHe reuse every
 * method for another file. The database is at version 1, and onUpgrade drops and recreates the
 * table, losing all rows.
 */
package com.dev.wajabatek;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The local menu table: ID, NAME, TYPE (the category), PRICE, in the order fouragment reads them.
public class DatabaseHelper extends SQLiteOpenHelper {
    private final String table;
    private final String columns;

    public DatabaseHelper(Context context) {
        // With AUTOINCREMENT, insertData leaves ID out and SQLite assigns it.
        this(context, "menu.db", "menu_table", "ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, TYPE TEXT, PRICE TEXT");
    }

    DatabaseHelper(Context context, String database, String table, String columns) {
        super(context, database, null, 1);
        this.table = table;
        this.columns = columns;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns string goes into the SQL as written, so it must be a valid column list.
        db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    boolean insert(ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, mapped here to false.
        return getWritableDatabase().insert(table, null, values) != -1;
    }

    public boolean insertData(String name, String type, String price) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("TYPE", type);
        values.put("PRICE", price);
        return insert(values);
    }

    public Cursor getAllData() {
        // The caller owns the returned cursor and must close it.
        return getWritableDatabase().rawQuery("SELECT * FROM " + table, null);
    }

    // The newest id, 0 when the table is empty.
    public int derniereCle() {
        // MAX over an empty table still yields one row whose value is NULL, which getInt reads as
        // 0 on Android's SQLite cursor; the moveToFirst check covers a query with no row at all.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT MAX(ID) FROM " + table, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // Closes the cursor even when reading it throws.
            cursor.close();
        }
    }

    public void removeall() {
        // A null where clause deletes every row but keeps the table, and SQLite's AUTOINCREMENT
        // counter is not reset, so new menu ids carry on from the old highest one.
        getWritableDatabase().delete(table, null, null);
    }
}

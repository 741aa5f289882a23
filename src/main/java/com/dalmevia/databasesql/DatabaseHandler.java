package com.dalmevia.databasesql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// the app's database of received notifications
public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String TABLE_NOTIFICATIONS = "notifications";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_READ = "read";
    // KEY_READ of a notification not yet read; "1" once read
    public static final String UNREAD = "0";

    public DatabaseHandler(Context context) {
        super(context, "notificationManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_TITLE + " TEXT, " + KEY_MESSAGE + " TEXT, " + KEY_READ + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    public List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATIONS,
                new String[]{KEY_ID, KEY_TITLE, KEY_MESSAGE, KEY_READ}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            contactList.add(new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return contactList;
    }
}

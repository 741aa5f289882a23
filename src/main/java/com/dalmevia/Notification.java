/*
 * Lists the notifications stored in the local database. onCreate reads every record through
 * DatabaseHandler and copies each record's name, phone number, read flag and id into four parallel
 * arrays at the same index. It then hands the arrays to listadaptor, which backs the ListView. A
 * timed progress dialog helper, like the one on the profile screen, is also defined here.
 */
package com.dalmevia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.dalmevia.databasesql.Contact;
import com.dalmevia.databasesql.DatabaseHandler;

import java.util.List;

public class Notification extends AppCompatActivity {
    ListView list;
    ProgressDialog progressDoalog;
    String[] title;
    String[] msg;
    String[] read;
    String[] id;
    listadaptor adeptor;
    /**
     * Next free slot in the arrays; after the loop it equals the number of records read.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        list = (ListView) findViewById(R.id.list);
        DatabaseHandler db = new DatabaseHandler(this);
        // Reading all Notification
        List<Contact> contacts = db.getAllContacts();
        // Sizing the arrays to the record list keeps count inside their bounds. An empty table
        // gives empty arrays and an empty list.
        title = new String[contacts.size()];
        msg = new String[contacts.size()];
        read = new String[contacts.size()];
        id = new String[contacts.size()];
        for (Contact cn : contacts) {
            String log = "Id: " + cn.getID() + " ,Name: " + cn.getName() +
                    " ,Phone: " + cn.getPhoneNumber() + " ,Read: " + cn.getkeyread();
            // The record's name field serves as the title and its phone number field as the
            // message text.
            title[count] = cn.getName();
            msg[count] = cn.getPhoneNumber();
            read[count] = cn.getkeyread();
            id[count] = String.valueOf(cn.getID());
            count++;

            // Writing Notification to log
            Log.d("Name: ", log);
        }
        Log.d("Notification", String.valueOf(count));
        // The arrays are passed in the order id, title, msg, read; index i in each one describes
        // the same record.
        adeptor = new listadaptor(this, id, title, msg, read);
        list.setAdapter(adeptor);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Same timed dialog as the profile screen, titled "Notifications": every 200 ms handle adds 1
     * to the progress, and the dialog closes itself after 100 ticks unless it is dismissed
     * earlier.
     */
    public void progress() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setMessage("Its loading....");
        progressDoalog.setTitle("Notifications");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progressDoalog.isShowing()) {
                        Thread.sleep(200);
                        handle.sendMessage(handle.obtainMessage());
                        if (progressDoalog.getProgress() == progressDoalog.getMax()) {
                            progressDoalog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so the increments run there rather than on
     * the polling thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(1);
        }
    };
}

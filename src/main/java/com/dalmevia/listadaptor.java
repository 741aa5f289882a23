package com.dalmevia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmevia.databasesql.DatabaseHandler;

public class listadaptor extends BaseAdapter {

    private String[] id, title, msg, read;
    private LayoutInflater inflater;

    public listadaptor(Context context, String[] id, String[] title, String[] msg, String[] read) {
        inflater = LayoutInflater.from(context);
        this.id = id;
        this.title = title;
        this.msg = msg;
        this.read = read;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Object getItem(int i) {
        return title[i];
    }

    @Override
    public long getItemId(int i) {
        return Long.parseLong(id[i]);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_notification, viewGroup, false);
        }
        ((TextView) convertView.findViewById(R.id.notificationTitle)).setText(title[i]);
        ((TextView) convertView.findViewById(R.id.notificationMessage)).setText(msg[i]);
        // unread notifications stand out
        convertView.setBackgroundColor(DatabaseHandler.UNREAD.equals(read[i])
                ? convertView.getResources().getColor(R.color.unread_notification) : Color.TRANSPARENT);
        return convertView;
    }
}

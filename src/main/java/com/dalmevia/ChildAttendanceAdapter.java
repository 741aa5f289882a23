/*
 * Renders each attendance record as a list row showing its status and date. The status text turns
 * red for Absent, yellow for Late and green for Present, compared case-insensitively. Any other
 * status keeps the layout's default color.
 */
package com.dalmevia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ChildAttendanceAdapter extends ArrayAdapter<DataModelChildAttendance> {
    private Context mCtx;
    private List<DataModelChildAttendance> dataList;
    /**
     * Overwritten on each getView call, so after binding they point at the last row built.
     */
    public TextView status, att_date;

    public ChildAttendanceAdapter(List<DataModelChildAttendance> dataList, Context mCtx) {
        super(mCtx, R.layout.list_child_attendance, dataList);
        this.dataList = dataList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);

        // A new row is inflated on every call and convertView is ignored, so a row never carries a
        // color left over from an earlier record.
        View listViewItem = inflater.inflate(R.layout.list_child_attendance, null, true);
        status = listViewItem.findViewById(R.id.status_attnd);
        att_date = listViewItem.findViewById(R.id.date_attend);

        DataModelChildAttendance data = dataList.get(position);
        status.setText(data.getStatus());
        att_date.setText(data.getAttendence_date());

        if (data.getStatus().equalsIgnoreCase("Absent")) {
            status.setTextColor(Color.RED);
        } else if (data.getStatus().equalsIgnoreCase("Late")) {
            status.setTextColor(Color.parseColor("#c9c60c"));
        } else if (data.getStatus().equalsIgnoreCase("Present")) {
            status.setTextColor(Color.parseColor("#FF0FD149"));
        }
        return listViewItem;
    }

}

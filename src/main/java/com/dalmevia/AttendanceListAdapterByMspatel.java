/*
 * Binds each student Model to a row that shows the name, the roll number and three radio buttons
 * whose positions 0, 1 and 2 are recorded as "p", "a" and "l". The chosen position is kept in
 * Model.current, where 1000 means no choice yet, so recycled rows redraw the right choice. Once
 * the row at index Comman_file.arraysize - 1 has been built, each later choice also appends its
 * code and the student's user id to Comman_file.stetus and Comman_file.User_id.
 */
package com.dalmevia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AttendanceListAdapterByMspatel extends BaseAdapter {

    public RadioButton radioButton;
    private List<DataModelAttendanceList> dataList;
    DataModelAttendanceList data;
    private Context mCtx;
    RadioGroup rg;
    Collection<JSONObject> items;
    Map<String, String> myMap;
    int pos;
    String[] arra;
    /**
     * Starts false and, once getView sets it, stays true for the life of the adapter.
     */
    Boolean lastRowShown = false;

    LayoutInflater inflater;
    ArrayList<Model> list;
    int ii = 0;
    private String[] dataOfAttendance = new String[0];
    String roll_no = "", status = "";



    public AttendanceListAdapterByMspatel(Context context,
                                          ArrayList<Model> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;

    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item,
                    viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);


            // Attached once per inflated row; because the view is reused for other students, it
            // finds the current student through the index stored in the group's tag.
            holder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {


                    Integer actualIndex = (Integer) group.getTag();
                    Model model = list.get(actualIndex);
                    switch (checkedId) {
                        case R.id.answer0:
                            model.current = 0;
                            // Example: with "p,p" and "11,12" seeded by the activity, marking the
                            // student with id 12 absent makes them "p,p,a" and "11,12,12".
                            if (lastRowShown) {
                                Comman_file.stetus = Comman_file.stetus + "," + "p";
                                Comman_file.User_id = Comman_file.User_id + "," + list.get(actualIndex).getUser_id();
                            }
                            break;
                        case R.id.answer1:
                            model.current = 1;
                            if (lastRowShown) {
                                Comman_file.stetus = Comman_file.stetus + "," + "a";
                                Comman_file.User_id = Comman_file.User_id + "," + list.get(actualIndex).getUser_id();
                            }
                            break;
                        case R.id.answer2:
                            model.current = 2;
                            if (lastRowShown) {
                                Comman_file.stetus = Comman_file.stetus + "," + "l";
                                Comman_file.User_id = Comman_file.User_id + "," + list.get(actualIndex).getUser_id();
                            }
                            break;
                        // clearCheck reports checkedId -1, which lands here.
                        default:
                            model.current = 1000;
                            break;
                    }
                }


            });


        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The tag must be set before any check below, because checking fires the listener, which
        // reads this index to pick the Model.
        holder.group.setTag(new Integer(i));
        holder.t.setText(list.get(i).getDisplay_name());
        holder.r.setText(list.get(i).getRollno());
        // getChildAt(current) relies on the group's first three children being the three answer
        // buttons in order.
        if (list.get(i).current != 1000) {
            ((RadioButton) holder.group.getChildAt(list.get(i).current)).setChecked(true);
        } else {
            // A student with no stored choice gets the first button; check() fires the listener,
            // which sets current to 0 and, once recording is on, also appends a "p" entry.
            holder.group.clearCheck();
            holder.group.check(R.id.answer0);

        }

        // changes are only recorded once the last row has been shown
        int condition = Comman_file.arraysize - 1;
        Log.e("condition", String.valueOf(condition));
        // For 30 students condition is 29, so building row 29 turns recording on.
        if (condition == i) {
            lastRowShown = true;
            Log.e("condition321321", String.valueOf(condition));
        }

        return convertView;
    }

    class ViewHolder {
        TextView t, r = null;
        RadioGroup group;

        ViewHolder(View view) {
            t = view.findViewById(R.id.textView1);
            r = view.findViewById(R.id.roll_no_result);
            group = view.findViewById(R.id.group_me);


        }
    }

}

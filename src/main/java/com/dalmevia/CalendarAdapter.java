/*
 * Lays out one month as a grid of day cells and marks each day that has a stored attendance
 * record. The constructor moves the given Calendar to day 1 and builds the days array, with blank
 * leading cells for the weekday offset. It then loads two parallel comma-separated lists from the
 * "FinaleDateForAttendance" preferences, one of dates in year-MM-dd form and one of results.
 * getView formats each cell's date the same way, and setAttendence looks it up to draw an A, L or
 * P badge with a matching background color.
 */
package com.dalmevia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;

    private Calendar month;
    /**
     * Cloned before the day is changed, so it keeps the day of the month the caller passed in.
     */
    private Calendar selectedDate;
    public String[] days;
    TextView dateIcon;
    /**
     * Reassigned to the current cell's views on each getView call; setAttendence draws into
     * whatever these fields hold, so it must run right after getView sets them.
     */
    ImageView imageView, imageView1, imageView2;
    LinearLayout linColor;
    String FinalFormat = "";
    private ArrayList<String> items;
    static final int FIRST_DAY_OF_WEEK = 0;
    String[] FinalArray1, DateArray1;

    public CalendarAdapter(Context context, Calendar month) {
        this.month = month;
        this.selectedDate = (Calendar) month.clone();
        mContext = context;
        // The stored Calendar is the caller's own object, so the caller's Calendar is moved to day
        // 1 as well.
        this.month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();

        refreshDays();
        notifyDataSetChanged();
    }

    // the marks are those last saved in "FinaleDateForAttendance"
    @Override
    public void notifyDataSetChanged() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("FinaleDateForAttendance", Context.MODE_PRIVATE);
        String record = sharedPreferences.getString("DateArray", "");
        String record1 = sharedPreferences.getString("FinalArray", "");
        DateArray1 = record.split(",");
        FinalArray1 = record1.split(",");
        super.notifyDataSetChanged();
    }

    /**
     * Pads one-character entries with a leading zero in the list that is passed in, so "5" becomes
     * "05", and then keeps that list.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);

        }
        TextView dayView = v.findViewById(R.id.date);
        imageView = v.findViewById(R.id.imag);
        imageView1 = v.findViewById(R.id.imag1);
        imageView2 = v.findViewById(R.id.imag2);
        linColor = v.findViewById(R.id.linColor);


        // Blank cells before the first day can't be clicked or focused.
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
        }
        dayView.setText(days[position]);

        String date = days[position];
        if (date.length() == 1) {
            date = "0" + date;
        }


        // Calendar.MONTH is zero-based, hence the +1 before padding.
        String monthStr = "" + (month.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        dateIcon = v.findViewById(R.id.date_icon);
        dateIcon.setText("");
        // Views are recycled, so any mark left from a previous cell is cleared before this date is
        // checked.
        imageView.setVisibility(View.INVISIBLE);
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        linColor.setBackgroundColor(Color.TRANSPARENT);

        if (date.length() == 0) {
            dateIcon.setVisibility(View.GONE);
        }

        // For day "5" of the fourth month this gives the year followed by "-04-05", the form
        // stored dates must have to match.
        FinalFormat = month.get(Calendar.YEAR) + "-" + monthStr + "-" + date;
        Log.e("DATE", FinalFormat);

        try {
            setAttendence();
        } catch (Exception e) {
            Log.e("Exception",e.toString());
        }

        return v;
    }

    /**
     * Scans every stored date. On a match it shows a badge: "Absent" gives "A", "Late" gives "L"
     * and any other result gives "P", each with its own background color. When several entries
     * share a date, the last one wins. A results list shorter than the dates list throws out of
     * bounds here, and getView catches and logs that.
     */
    public void setAttendence() {
        for (int i = 0; i < DateArray1.length; i++) {
            if (FinalFormat.equalsIgnoreCase(DateArray1[i])) {
                dateIcon.setVisibility(View.VISIBLE);
                dateIcon.setText(FinalArray1[i]);
                Log.e("hi testtinh", DateArray1[i] + "    " + FinalArray1[i]);
                Log.e("FinalaForamat", FinalFormat);
                if (FinalArray1[i].equalsIgnoreCase("Absent")) {
                    linColor.setBackgroundColor(Color.parseColor("#ae0404"));
                    dateIcon.setText("A");
                } else if (FinalArray1[i].equalsIgnoreCase("Late")) {
                    linColor.setBackgroundColor(Color.parseColor("#6c686b"));
                    dateIcon.setText("L");
                } else {
                    linColor.setBackgroundColor(Color.parseColor("#11a906"));
                    dateIcon.setText("P");
                }
            } else {
                Log.e("Else", "abcd");
            }


        }

    }


    /**
     * Example: for a 31-day month whose first day is a Wednesday (DAY_OF_WEEK 4), days gets 31 + 4
     * - 1 = 34 entries and indices 0 to 3 are set blank. Filling then starts at index 3, so
     * days[3] is "1", days[33] is "31" and three blanks remain. A month that starts on a Sunday
     * gets exactly lastDay entries and no blanks.
     */
    public void refreshDays() {
        // clear items
        items.clear();

        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);

        if (firstDay == Calendar.SUNDAY) {
            days = new String[lastDay + FIRST_DAY_OF_WEEK];
        } else {
            days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
        }

        int j;

        if (firstDay > Calendar.SUNDAY) {
            for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            j = FIRST_DAY_OF_WEEK + 1;
        }

        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }


}

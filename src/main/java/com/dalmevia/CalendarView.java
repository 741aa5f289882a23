/*
 * Shows a month grid of a student's attendance, plus that month's total, present, absent and late
 * counts fetched from a school server. onCreate reads the school URL, database settings and user
 * id from two preference files, then sends two POST requests through one shared Volley queue.
 * loadAttendanceMarks fetches per-day records and saves them as two comma-joined strings in a
 * third preference file. loadMonthTotals sends FinalDAte, the first day of the shown month, and
 * fills the four counters. The previous and next buttons move the shared month Calendar in place,
 * rebuild FinalDAte, redraw the grid and request the totals again.
 */
package com.dalmevia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarView extends AppCompatActivity {

    /**
     * The same Calendar object is handed to CalendarAdapter and moved in place by both buttons.
     * Its MONTH field is zero-based, hence the +1 wherever getMonth is built for the server.
     */
    public Calendar month;
    public CalendarAdapter adapter;
    public Handler handler;
    /**
     * Handed to the adapter on each refresh; calendarUpdater clears and refills it.
     */
    public ArrayList<String> items; // container to store calendar items which
    TextView pres,totalDays,abs,late;
    // needs showing the event marker
    String FinalArray = "";
    String DateArray = "";
    int id_of_school;
    String database_name;
    String regId;
    String database_user;
    String database_pass = "";
    String id1 = "";
    String getMonth="";
    String getDay="";
    String getYear="";
    /**
     * Built as year/month/day with no zero padding, e.g. month index 2 gives getMonth 3 and a
     * value of the form YYYY/3/1; sent as the start date by loadMonthTotals.
     */
    String FinalDAte="";
    SharedPreferences.Editor Ed;
    SharedPreferences sharedPreferences;
    String schoolUrl;
    /**
     * Created lazily by whichever loader runs first, then reused by both.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.calendar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        month = Calendar.getInstance();
        Log.e("month", month.toString());


        pres = (TextView) findViewById(R.id.present);
        abs = (TextView) findViewById(R.id.absent);
        late = (TextView) findViewById(R.id.late);
        totalDays = (TextView) findViewById(R.id.totalDays);
        SharedPreferences sharedPreferences1 = getSharedPreferences("SchoolID", Context.MODE_PRIVATE);
        // When nothing has been saved yet, the defaults are 0 and an empty URL.
        id_of_school = sharedPreferences1.getInt("id[position]", 0);
        schoolUrl = sharedPreferences1.getString("SchoolUrl[position]", "");


        Log.e("UIDDDDDD", String.valueOf(id_of_school) + "    " + schoolUrl);
        Comman_file.local = "";
        // Comman_file.local is the static prefix of both request URLs, so it must be set before
        // either loader is called below.
        Comman_file.local = schoolUrl;
        database_name = sharedPreferences1.getString("database_name", "");
        database_user = sharedPreferences1.getString("database_user", "");
        database_pass = sharedPreferences1.getString("database_pass", "");

        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        id1 = sharedPreferences.getString("id", "");

        // The request is asynchronous and Volley delivers its response on the main thread after
        // onCreate returns, so adapter is already assigned when the response handler calls
        // notifyDataSetChanged.
        loadAttendanceMarks();
        items = new ArrayList<String>();
        adapter = new CalendarAdapter(this, month);

        getMonth = String.valueOf(month.get(Calendar.MONTH)+1);
        getYear = String.valueOf(month.get(Calendar.YEAR));
        // getActualMinimum(DAY_OF_MONTH) is 1 for a Gregorian calendar, so FinalDAte names the
        // first day of the month.
        getDay = String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH));
        FinalDAte = getYear + "/" + getMonth + "/" + getDay;
        Log.e("FInaldate", FinalDAte);
        loadMonthTotals();

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapter);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(DateFormat.format("MMMM yyyy", month));


        TextView previous = (TextView) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrap case: in January (MONTH 0, the actual minimum) jump to December of the
                // previous year, day 1; otherwise step MONTH back by one.
                if (month.get(Calendar.MONTH) == month
                        .getActualMinimum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) - 1),
                            month.getActualMaximum(Calendar.MONTH), 1);
                    Log.e("IFPREV", "if");
                    Log.e("GETMONTH", String.valueOf(month.get(Calendar.MONTH) + 1));
                    Log.e("GETMYEAR", String.valueOf(month.get(Calendar.YEAR) + 1));
                    getMonth = String.valueOf(month.get(Calendar.MONTH) + 1);
                    getYear = String.valueOf(month.get(Calendar.YEAR));
                    getDay = String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH));
                    FinalDAte = getYear + "/" + getMonth + "/" + getDay;
                    Log.e("FInaldate", FinalDAte);
                } else {
                    Log.e("ELSEPREV", "else");
                    month.set(Calendar.MONTH,
                            month.get(Calendar.MONTH) - 1);
                    Log.e("GETMONTH", String.valueOf(month.get(Calendar.MONTH)));
                    Log.e("GETMYEAR", String.valueOf(month.get(Calendar.YEAR)));

                    getMonth = String.valueOf(month.get(Calendar.MONTH)+1);
                    getYear = String.valueOf(month.get(Calendar.YEAR));
                    getDay = String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH));
                    FinalDAte = getYear + "/" + getMonth + "/" + getDay;
                    Log.e("FInaldate", FinalDAte);

                }
                // Redraw first, then request totals; getParams reads FinalDAte when the request is
                // sent, so the new month is used.
                refreshCalendar();
                loadMonthTotals();
            }
        });

        TextView next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrap case: in December (the actual maximum, 11) jump to January of the next
                // year, day 1; otherwise step MONTH forward.
                if (month.get(Calendar.MONTH) == month
                        .getActualMaximum(Calendar.MONTH)) {
                    Log.e("Next", String.valueOf(month.get(Calendar.MONTH) == month
                            .getActualMaximum(Calendar.MONTH)));
                    month.set((month.get(Calendar.YEAR) + 1),
                            month.getActualMinimum(Calendar.MONTH), 1);
                    Log.e("GETMONTH", String.valueOf(month.get(Calendar.MONTH)));
                    Log.e("GETMYEAR", String.valueOf(month.get(Calendar.YEAR)));
                    Log.e("GETDay", String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH)));
                    getMonth = String.valueOf(month.get(Calendar.MONTH));
                    getYear = String.valueOf(month.get(Calendar.YEAR));
                    getDay = String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH));
                    FinalDAte = getYear + "/" + getMonth + "1/" + getDay;
                    Log.e("FInaldate", FinalDAte);
                } else {
                    Log.e("Next", "Else");
                    month.set(Calendar.MONTH,
                            month.get(Calendar.MONTH) + 1);
                    Log.e("GETMONTH", String.valueOf(month.get(Calendar.MONTH)));
                    Log.e("GETMYEAR", String.valueOf(month.get(Calendar.YEAR)));
                    Log.e("GETDay", String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH)));
                    getMonth = String.valueOf(month.get(Calendar.MONTH)+1);
                    getYear = String.valueOf(month.get(Calendar.YEAR));
                    getDay = String.valueOf(month.getActualMinimum(Calendar.DAY_OF_MONTH));
                    FinalDAte = getYear + "/" + getMonth + "/" + getDay;
                    Log.e("FInaldate", FinalDAte);

                }
                // Same order as the previous button: grid and title first, then the totals for the
                // new month.
                refreshCalendar();
                loadMonthTotals();
            }
        });
    }

    /**
     * Lets the adapter rebuild its days from the shared month, sets the title to the full month
     * name and year, and passes items along.
     */
    public void refreshCalendar() {
        TextView title = (TextView) findViewById(R.id.title);

        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(DateFormat.format("MMMM yyyy", month));
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Random markers: for indices 0 to 30, nextInt(10) returns 0 to 9 and only 7, 8 or 9 pass the
     * test, so each index is kept with chance 3 in 10.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            // Randomly mark some days of the month
            for (int i = 0; i < 31; i++) {
                Random random1 = new Random();

                Log.e("How", "Many");
                if (random1.nextInt(10) > 6) {
                    items.add(Integer.toString(i));
                }
            }

        }
    };


    /**
     * Posts the user id and database settings. The response is expected as a JSON array of
     * objects, each with status and attendence_date.
     */
    private void loadAttendanceMarks() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Comman_file.local + Comman_file.FILTER_ATTENDANCE_URL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.e("Response", response);
                        Log.e("URL",Comman_file.local + Comman_file.FILTER_ATTENDANCE_URL);
                        Log.e("IDDDDDDDDDDDDDDDDDDDD",id1);
                        JSONObject jsonObject1 = null;
                        try {


                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array shows a toast, but the loop then runs zero times and
                            // empty strings are still saved below.
                            if (jsonArray.toString().equalsIgnoreCase("[]")) {
                                Toast toast = Toast.makeText(CalendarView.this, "No data available !!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {


                                jsonObject1 = jsonArray.getJSONObject(i);
                                Log.e("Final", jsonObject1.getString("status"));

                                // The first record sets the strings with no leading comma, and
                                // later ones append ",value", so records Present then Absent give
                                // "Present,Absent".
                                if (FinalArray.equalsIgnoreCase("")) {


                                    FinalArray = jsonObject1.getString("status");
                                    DateArray = jsonObject1.getString("attendence_date");
                                } else {
                                    FinalArray = FinalArray + "," + jsonObject1.getString("status");
                                    DateArray = DateArray + "," + jsonObject1.getString("attendence_date");

                                }
                            }


                            // commit writes synchronously before the adapter is told to redraw.
                            sharedPreferences = getSharedPreferences("FinaleDateForAttendance", Context.MODE_PRIVATE);
                            Ed = sharedPreferences.edit();
                            Ed.putString("DateArray", DateArray);
                            Ed.putString("FinalArray", FinalArray);
                            Ed.commit();
                            adapter.notifyDataSetChanged();
                            DateArray = "";
                            FinalArray = "";


                        } catch (JSONException e) {
                            // On a parse error, such as a non-array response or a missing key,
                            // only a log line is written and nothing is saved.
                            Log.e("Exceptionj", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", id1);
                params.put("Database_User_name", database_user);
                params.put("Database_Password", database_pass);
                params.put("Database_name", database_name);

                return params;
            }

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }


    /**
     * Expects a JSON object whose string values under "Total Day", "Present", "Absent" and "Late"
     * go straight into the four counters. A missing key stops at that key, so counters set before
     * it keep their new text.
     */
    private void loadMonthTotals() {


        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, Comman_file.local + Comman_file.FILTER_ATTENDANCE_URL1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.e("loadMonthTotalsResponse", response);
                        Log.e("URL",Comman_file.local + Comman_file.FILTER_ATTENDANCE_URL1);
                        Log.e("IDDDDDDDDDDDDDDDDDDDD",id1);
                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            totalDays.setText(jsonObject.getString("Total Day"));
                            pres.setText(jsonObject.getString("Present"));
                            abs.setText(jsonObject.getString("Absent"));
                            late.setText(jsonObject.getString("Late"));
                        } catch (JSONException e) {
                            Log.e("Exceptionj", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error.Response", error.toString());

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", id1);
                // FinalDAte is read at send time, so it reflects the month set by the button that
                // triggered this call.
                params.put("stardate", FinalDAte);
                Log.e("Final Date",FinalDAte);

                return params;
            }

        };

        // The first call in onCreate finds the queue already made by loadAttendanceMarks.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest1);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow acts as back; returning true marks the event handled.
        onBackPressed();
        return true;
    }


}

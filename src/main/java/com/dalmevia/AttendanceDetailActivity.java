/*
 * Loads the students of one class section from the school's server into a list of mark rows and
 * posts the teacher's marks back. onCreate reads the class, section and teacher id from the
 * "Attendance" preferences and the server URL and database login from "SchoolID", then fetches the
 * roster. The roster response fills dataList, sets the row adapter and seeds the shared
 * Comman_file.stetus and Comman_file.User_id strings with one "p" and one user id per student. The
 * adapter appends to those strings as marks change, and the button sends them. A rewarded video ad
 * is requested at start and shown as soon as it arrives.
 */
package com.dalmevia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDetailActivity extends AppCompatActivity implements RewardedVideoAdListener{

    Spinner select_clas, select_section;
    Button takeAttendance;
    Button viewAttendance;
    List<Model> dataList = new ArrayList<>();
    Model data;
    Calendar myCalendar = Calendar.getInstance();
    ListView attendanceListCurrent;
    ArrayList<String> ClassSec = new ArrayList<>();
    ArrayList<String> AttendData = new ArrayList<>();
    ArrayList<String> ClassID = new ArrayList<>();
    ArrayList<String> className = new ArrayList<>();
    String[] SectID;
    /**
     * Teacher_id, classId1 and cls_secId are overwritten in onCreate with the stored value, or
     * null when the key is absent.
     */
    String Exams = "", class_name = "", cls_secId = "", classId1 = "", Teacher_id = "", database_pass = "";
    /**
     * Base socket timeout in milliseconds; the roster request uses twice this (200000 ms) and the
     * submit request uses it as is.
     */
    int MY_SOCKET_TIMEOUT_MS = 100000;
    String schoolUrl, database_name, database_user;
    /**
     * Replaced by a new dialog on each progress() call, and each request callback dismisses
     * whichever dialog the field holds then, so progress() must run before each request is queued.
     */
    ProgressDialog progressDoalog;
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(1);
        }
    };
    /**
     * Set when either request is queued, but only the submit response reads it, to log the
     * round-trip time.
     */
    private long mRequestStartTime;
    /**
     * Created by whichever request runs first and reused after that.
     */
    RequestQueue requestQueue;
    private RewardedVideoAd mRewardedVideoAd;
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        takeAttendance = (Button) findViewById(R.id.takeAttendance);
        // Ad setup is wrapped so that a failure there is only logged and the attendance screen
        // still loads.
        try {
            MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();
        }catch (Exception e){
            Log.e("Exception",e.toString());
        }

        attendanceListCurrent = (ListView) findViewById(R.id.attendanceListCurrent);

        SharedPreferences sharedPreferences = getSharedPreferences("Attendance", MODE_PRIVATE);
        Teacher_id = sharedPreferences.getString("Teacher_id", null);
        classId1 = sharedPreferences.getString("classId1", null);
        cls_secId = sharedPreferences.getString("cls_secId", null);
        Log.e("Teacher_id", Teacher_id);
        Log.e("classId1", classId1);

        SharedPreferences sharedPreference = getSharedPreferences("SchoolID", MODE_PRIVATE);
        // Base URL of the school's server; each request URL is this value followed by an endpoint
        // path from Comman_file.
        schoolUrl = sharedPreference.getString("SchoolUrl[position]", "");
        Comman_file.local = "";
        Comman_file.local = schoolUrl;
        // the lists of a class left without submitting start over
        Comman_file.stetus = "";
        Comman_file.User_id = "";
        // Database name, user and password are sent as form fields with both requests.
        database_name = sharedPreference.getString("database_name", "");
        database_user = sharedPreference.getString("database_user", "");
        database_pass = sharedPreference.getString("database_pass", "");

        progress();
        attendanceViewTake();
        takeAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Datsaaaaaaaa", Comman_file.stetus + ",,,,,," + Comman_file.User_id);
                progress();
                takeAttendance();
            }
        });

    }

    /**
     * Posts the class id, the section and the database login to the roster endpoint. On success it
     * adds one Model per entry of "student_data" to dataList, binds the list, builds the status
     * and id strings and scrolls to the last row. A missing key or malformed JSON is caught and
     * logged, leaving the strings as reset in onCreate, and a network error only closes the
     * dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void attendanceViewTake() {
        mRequestStartTime = System.currentTimeMillis();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Comman_file.local + Comman_file.VIEW_TAKE_ATTENDANCE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDoalog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("student_data");
                    Log.d("jsonArray", jsonArray.toString());

                    // An empty array shows the toast and then passes through both loops, so
                    // dataList stays empty and arraysize becomes 0.
                    if (jsonArray.toString().equalsIgnoreCase("[]")) {

                        Toast toast = Toast.makeText(getApplicationContext(), "No data available !!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        String roll_id = jObject.getString("roll_id");
                        String display_name = jObject.getString("display_name");
                        String user_id = jObject.getString("user_id");
                        Model model = new Model(roll_id, user_id, display_name);
                        dataList.add(model);
                        // The adapter holds the dataList object itself, so a new adapter is set
                        // for each student and the last one set shows the full list.
                        AttendanceListAdapterByMspatel adapter = new AttendanceListAdapterByMspatel(getApplicationContext(), (ArrayList) dataList);
                        attendanceListCurrent.setAdapter(adapter);
                    }

                    // every student starts out as present
                    Comman_file.arraysize = dataList.size();
                    // Builds two parallel comma-separated strings in list order, with no comma
                    // before the first entry. For students with user ids 11 and 12 this gives
                    // stetus "p,p" and User_id "11,12".
                    for (int i = 0; i < dataList.size(); i++) {
                        if (Comman_file.stetus.equalsIgnoreCase("")) {
                            Comman_file.stetus = "p";
                            Comman_file.User_id = dataList.get(i).getUser_id();
                        } else {
                            Comman_file.stetus = Comman_file.stetus + "," + "p";
                            Comman_file.User_id = Comman_file.User_id + "," + dataList.get(i).getUser_id();

                        }
                    }
                    // Scrolling to the end makes the adapter build the last row, and that is the
                    // point where it starts recording changed marks.
                    scrollMyListViewToBottom();
                } catch (Exception e) {
                    Log.e("Exception",e.toString());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDoalog.dismiss();
                Log.d("Error.Response", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("class_name", classId1);
                map.put("section", cls_secId);
                map.put("Database_User_name", database_user);
                map.put("Database_Password", database_pass);
                map.put("Database_name", database_name);
                Log.e("class_name", classId1);
                Log.e("section", cls_secId);
                Log.e("Database_User_name", database_user);
                Log.e("Database_name", database_name);

                return map;
            }
        };
        // Volley's default retry count and backoff multiplier apply on top of the doubled timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2 * MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posting defers the selection until the list has handled the adapter just set, so getCount()
     * already includes every student.
     */
    private void scrollMyListViewToBottom() {
        attendanceListCurrent.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                attendanceListCurrent.setSelection(attendanceListCurrent.getCount() - 1);
            }
        });
    }

    /**
     * Posts the class id, the status string as "status", the matching user id string as "stuser"
     * and the teacher id as "attend_by" to the submit endpoint. A success toasts the server's
     * "message" and logs the elapsed time. A network error shows "Attendance not saved !!" and
     * keeps both strings, so pressing the button again resends them.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void takeAttendance() {
        mRequestStartTime = System.currentTimeMillis();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String url = Comman_file.local + Comman_file.TAKE_ATTENDANCE;
        Log.e("url", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDoalog.dismiss();
                Log.e("zdx", response);
                try {
                    long timeElapsed = System.currentTimeMillis() - mRequestStartTime;

                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("jsonObject", jsonObject.toString());
                    String message = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    Log.e("PerformanceTest", String.valueOf(timeElapsed));
                    Comman_file.stetus = "";
                    Comman_file.User_id = "";

                } catch (Exception e) {
                    Log.e("Exceptionsd",e.toString());
                }
                // Clearing again outside the try also empties the strings when parsing threw
                // before the lines above ran.
                Comman_file.stetus = "";
                Comman_file.User_id = "";
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), "Attendance not saved !!", Toast.LENGTH_LONG).show();
                Log.d("Error.Response", error.toString());
            }
        }) {
            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                Log.e("class_name", classId1);
                Log.e("Comman_file.stetus", Comman_file.stetus);
                Log.e("Comman_file.User_id", Comman_file.User_id);
                Log.e("Teacher_id", Teacher_id);
                Log.e("database_user", database_user);
                Log.e("database_name", database_name);
                map.put("class_name", classId1);
                map.put("status", Comman_file.stetus);
                map.put("stuser", Comman_file.User_id);
                map.put("attend_by", Teacher_id);
                map.put("Database_User_name", database_user);
                map.put("Database_Password", database_pass);
                map.put("Database_name", database_name);
                return map;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Both up navigation and back open TeacherHomePage and finish this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent in = new Intent(getApplicationContext(), TeacherHomePage.class);
        startActivity(in);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {

        Intent in = new Intent(getApplicationContext(), TeacherHomePage.class);
        startActivity(in);
        finish();
        super.onBackPressed();

    }

    /**
     * The dialog is not cancelable, so only a request callback can close it.
     */
    public void progress() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage("Please wait....");
        progressDoalog.setTitle("Attendace");
        progressDoalog.setCancelable(false);
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.show();
    }

    /**
     * The load result arrives through the listener methods below.
     */
    private void loadRewardedVideoAd() {

        mRewardedVideoAd.loadAd(getString(R.string.ADMOB_Reward_ID),
                new AdRequest.Builder().build());
    }


    /**
     * The ad is shown as soon as it loads, without waiting for any user action.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * A load failure shows a short toast and logs the numeric error code.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Toast.makeText(AttendanceDetailActivity.this,"FF",Toast.LENGTH_SHORT).show();
        Log.e("onRewared",String.valueOf(i));
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}

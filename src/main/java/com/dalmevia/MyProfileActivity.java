/*
 * Shows the logged-in user's profile and lets them edit and save their contact details. onCreate
 * reads the school base URL and database credentials from the "SchoolID" preferences and the
 * user's id, name and image from "Login". It then opens a progress dialog and, when a connection
 * is available, posts a profile request through Volley. The response fills the read-only fields
 * and five editable contact fields, and hides rows whose value arrives as the text "null". The
 * update button posts the edited values with the same id and credentials. Both requests share one
 * lazily created queue and dismiss the dialog held in progressDoalog.
 */
package com.dalmevia;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {
    /**
     * Read-only labels that loadDeatailOfUser fills from the profile response.
     */
    private TextView nameLoggedIn, section_nameM, class_nameM, roll_noM, academic_year, date_of_birth, gender, blood_group, adhar, gr_number,child_name;
    private TextView slash;
    CircleImageView circleImageView;
    ProgressDialog progressDoalog;
    /**
     * Contact values from the last profile response, plus session values read from preferences; id
     * is posted as the ID parameter in both requests.
     */
    String name = "",schoolUrl, user_image = "", ID = "",
            address = "", email = "", id = "", phone = "", city = "", state = "",database_user,database_name,database_pass = "";
    /**
     * Editable contact fields: the pencil buttons enable them one at a time, and
     * setDisableEditText disables them together after an update is sent.
     */
    private EditText address_edit, email_edit, phone_edit, city_edit, state_edit;
    private Button updateMyProfile;
    String regId;
    /**
     * Created on first use by either request method and reused afterwards, so both requests go
     * through one Volley queue.
     */
    RequestQueue queue;
    ImageButton editAddress, editCity, editState, editPhone, editEmail;
/**
 * Row containers hidden when the matching profile value comes back as the text "null".
 */
LinearLayout gr_lin,roll_lin,bg_lin,AN_lin,AY_lin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences("SchoolID", MODE_PRIVATE);
        // The preference key is the literal text "SchoolUrl[position]", with an empty default.
        // Both request URLs are built as Comman_file.local plus an endpoint path, so local must be
        // set before loadDeatailOfUser runs below.
        schoolUrl=sharedPreferences.getString("SchoolUrl[position]","");
        Comman_file.local = "";
        Comman_file.local = schoolUrl;
        // Sent with every request as Database_name, Database_User_name and Database_Password; each
        // is an empty string when absent.
        database_name=sharedPreferences.getString("database_name","");
        database_user=sharedPreferences.getString("database_user","");
        database_pass=sharedPreferences.getString("database_pass","");
        editAddress = (ImageButton) findViewById(R.id.editAddress);
        editCity = (ImageButton) findViewById(R.id.editCity);
        editState = (ImageButton) findViewById(R.id.editState);
        editPhone = (ImageButton) findViewById(R.id.editPhone);
        editEmail = (ImageButton) findViewById(R.id.editEmail);
        gr_lin= (LinearLayout) findViewById(R.id.gr_lin);
        roll_lin= (LinearLayout) findViewById(R.id.roll_lin);
        bg_lin= (LinearLayout) findViewById(R.id.bg_lin);
        AN_lin= (LinearLayout) findViewById(R.id.AN_lin);
        AY_lin= (LinearLayout) findViewById(R.id.AY_lin);

        SharedPreferences sharedPreferences1 = getSharedPreferences("Login", MODE_PRIVATE);
        name = sharedPreferences1.getString("display_name", null);
        // The stored login id becomes the ID parameter of both the view and update requests.
        id = sharedPreferences1.getString("id", null);
        user_image = sharedPreferences1.getString("user_image",null);
        // The dialog opens before the network check so that the offline branch can dismiss it.
        progress();
        if (CheckNetwork.isInternetAvailable(MyProfileActivity.this)) //returns true if internet available
        {
            // This only queues the request. Volley delivers the response on the main thread, which
            // is still busy running onCreate, so the views looked up below are assigned before the
            // listener touches them.
            loadDeatailOfUser();

        }else {
            progressDoalog.dismiss();
            Toast.makeText(getApplicationContext(),"Ooops !!! No Internet Connection ",Toast.LENGTH_SHORT).show();
        }

        // Keeps the keyboard hidden when the screen opens, even though the layout contains text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        nameLoggedIn = (TextView) findViewById(R.id.name_of_logged_in);
        section_nameM = (TextView) findViewById(R.id.section_nameM);
        class_nameM = (TextView) findViewById(R.id.class_nameM);
        roll_noM = (TextView) findViewById(R.id.roll_noM);
        academic_year = (TextView) findViewById(R.id.academic_year);
        date_of_birth = (TextView) findViewById(R.id.date_of_birth);
        gender = (TextView) findViewById(R.id.gender);
        blood_group = (TextView) findViewById(R.id.blood_group);
        adhar = (TextView) findViewById(R.id.aadhar_number);
        gr_number = (TextView) findViewById(R.id.gr_number);
        slash = (TextView) findViewById(R.id.slash);
        circleImageView = (CircleImageView) findViewById(R.id.user_image);
        address_edit = (EditText) findViewById(R.id.textAddress);
        city_edit = (EditText) findViewById(R.id.textCity);
        state_edit = (EditText) findViewById(R.id.textState);
        phone_edit = (EditText) findViewById(R.id.textPhone);
        email_edit = (EditText) findViewById(R.id.textEmail);
        updateMyProfile = (Button) findViewById(R.id.updateMyProfile);
        nameLoggedIn.setText(name);

        // An empty image path skips Picasso and leaves whatever image the layout provides.
        if (user_image.equals("")) {
            Log.e("no image", "no image");
        } else {
            Picasso.with(MyProfileActivity.this).load(user_image).into(circleImageView);
        }
        // Each pencil button only enables its own field; nothing disables it again until an update
        // is sent.
        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address_edit.setEnabled(true);
            }
        });
        editCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city_edit.setEnabled(true);
            }
        });
        editState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state_edit.setEnabled(true);
            }
        });
        editPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_edit.setEnabled(true);
            }
        });
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email_edit.setEnabled(true);
            }
        });
        updateMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progress() replaces progressDoalog with a new dialog, which the update listeners
                // later dismiss. The fields are disabled as soon as the request is queued, not
                // when the server replies. Disabling does not clear their text, so getParams still
                // reads the edited values.
                progress();
                updateDeatailOfUser();
                setDisableEditText();

            }
        });

    }

    /**
     * Locks the contact fields again after an update is sent.
     */
    public void setDisableEditText() {

        state_edit.setEnabled(false);
        city_edit.setEnabled(false);
        email_edit.setEnabled(false);
        address_edit.setEnabled(false);
        phone_edit.setEnabled(false);
        email_edit.setEnabled(false);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows a spinner dialog titled "Profile" and starts a background thread that runs while the
     * dialog is showing. Every 200 ms the thread posts a message to handle, which adds 1 to the
     * progress. When progress reaches the maximum of 100, the thread dismisses the dialog. For
     * example, 100 ticks of 200 ms close it after about 20 seconds if no response has closed it
     * first. Each call creates a new dialog and a new thread.
     */
    public void progress() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMax(100);
        progressDoalog.setMessage("Its loading....");
        progressDoalog.setTitle("Profile");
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
     * Built while the activity is constructed on the main thread, so the progress increments run
     * there rather than on the polling thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            progressDoalog.incrementProgressBy(1);
        }
    };

    // parsing json data
    public void loadDeatailOfUser() {
        if (queue == null) queue = Volley.newRequestQueue(MyProfileActivity.this);
        // Posts ID and the database credentials to Comman_file.local + PROFILE_VIEW. The reply
        // must be a JSON object whose "first" array holds the profile as its first element.
        StringRequest sr = new StringRequest(Request.Method.POST, Comman_file.local + Comman_file.PROFILE_VIEW, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("response", response);
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply is not
                    // valid JSON.
                    progressDoalog.dismiss();
                    JSONObject jobOBJ = new JSONObject(response);
                    // A missing key, or an empty "first" array, stops filling at that point and is
                    // only logged. Fields set before it keep their values, and the editable
                    // fields, filled last, stay empty.
                    try {
                        JSONArray jsonArray = jobOBJ.getJSONArray("first");
                        for (int i = 0; i < jsonArray.length(); i++) {
                        }
                        // Only element 0 is read; getJSONObject(0) throws when the array is empty.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        address = jsonObject.getString("Address");
                        email = jsonObject.getString("user_email");
                        phone = jsonObject.getString("Phone");
                        city = jsonObject.getString("City");
                        state = jsonObject.getString("State");
                        section_nameM.setText(jsonObject.getString("section_name"));
                        class_nameM.setText(jsonObject.getString("class_name"));
                        roll_noM.setText(jsonObject.getString("roll_id"));
                        academic_year.setText(jsonObject.getString("academic_year"));
                        date_of_birth.setText(jsonObject.getString("birth_date"));
                        gender.setText(jsonObject.getString("gender"));
                        blood_group.setText(jsonObject.getString("blood_group"));
                        adhar.setText(jsonObject.getString("aadhar_card"));
                        gr_number.setText(jsonObject.getString("gr_number"));
                        // JSON nulls come back from getString as the text "null". For example,
                        // "gr_number": null first sets the label to "null" and then hides gr_lin.
                        if (jsonObject.getString("gr_number").equals("null")) gr_lin.setVisibility(View.GONE);
                        if (jsonObject.getString("roll_id").equals("null")) roll_lin.setVisibility(View.GONE);
                        if (jsonObject.getString("blood_group").equals("null")) bg_lin.setVisibility(View.GONE);
                        if (jsonObject.getString("aadhar_card").equals("null")) AN_lin.setVisibility(View.GONE);
                        if (jsonObject.getString("academic_year").equals("null")) AY_lin.setVisibility(View.GONE);
                        // Unlike the checks above, this one ignores case, and it hides the slash
                        // separator together with the section name.
                        if (jsonObject.getString("section_name").equalsIgnoreCase("null")) {
                            slash.setVisibility(View.GONE);
                            section_nameM.setVisibility(View.GONE);

                        }
                        address_edit.setText(address);
                        email_edit.setText(email);
                        phone_edit.setText(phone);
                        city_edit.setText(city);
                        state_edit.setText(state);

                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                progressDoalog.dismiss();
                Toast.makeText(MyProfileActivity.this, "Profile not loaded !!", Toast.LENGTH_SHORT).show();
                Log.d("Error.Response", error.toString());

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", id);
                params.put("Database_User_name",database_user);
                params.put("Database_Password",database_pass);
                params.put("Database_name",database_name);
                return params;
            }
        };
        queue.add(sr);
    }

    public void updateDeatailOfUser() {
        if (queue == null) queue = Volley.newRequestQueue(MyProfileActivity.this);
        // Posts ID, the five edited contact values and the credentials to PROFILE_UPDATE. The
        // reply must hold a "five" array, and its first entry is shown as a long toast.
        StringRequest sr = new StringRequest(Request.Method.POST, Comman_file.local + Comman_file.PROFILE_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("response", response);
                try {
                    progressDoalog.dismiss();
                    JSONObject jobOBJ = new JSONObject(response);
                    JSONArray jsonArray = jobOBJ.getJSONArray("five");
                    String jsonArrayToString = jsonArray.getString(0);
                    Log.d("jsonArrayToString", jsonArray.toString());
                    Toast.makeText(MyProfileActivity.this, jsonArrayToString, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                progressDoalog.dismiss();
                Log.d("Error.Response", error.toString());

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ID", id);
                params.put("address", address_edit.getText().toString());
                params.put("email", email_edit.getText().toString());
                params.put("phone", phone_edit.getText().toString());
                params.put("city", city_edit.getText().toString());
                params.put("state", state_edit.getText().toString());
                params.put("Database_User_name",database_user);
                params.put("Database_Password",database_pass);
                params.put("Database_name",database_name);
                return params;
            }
        };
        queue.add(sr);
    }

}

/*
 * Shows the class activities of the student's class and section for one chosen day. When a network
 * is available, ClassListTask posts the class and section ids and stores the returned
 * class_activity_list array. filterActivitiesByDate then keeps the entries whose date falls on
 * selectedDate and shows them through ClassActivityAdapter. Picking another day in the date picker
 * re-runs only that filter over the stored array, without a new request. The navigation drawer and
 * the options menu lead to the app's other screens, and each drawer choice finishes this one.
 */
package com.obrizo.masdirstu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obrizo.masdirstu.model.ClassActivityAdapter;
import com.obrizo.masdirstu.model.Assignment;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Scratch values reused by filterActivitiesByDate for each entry's raw and parsed date.
     */
    String dateString;
    Date date;
    Context context = this;
    ListView listView;
    ArrayList<Assignment> activityList;
    Assignment activityItem;
    ClassActivityAdapter adapter;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    JSONObject requestJson;
    /**
     * Full server list for the class and section, set by the response callback; filtering reads it
     * and never changes it.
     */
    JSONArray activityArray;
    Toolbar toolbar;
    Button calendarButton;
    TextView nameView;
    TextView classView;
    TextView rollView;
    /**
     * Date the picker opens on, with a zero-based month as in Calendar; dateListener overwrites
     * all three with the last pick.
     */
    int year;
    int month;
    int day;
    /**
     * Callback for the dialog built in onCreateDialog: stores the picked day and refilters the
     * stored array through updateDate.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ClassActivity.this.year = year;
            ClassActivity.this.month = month;
            ClassActivity.this.day = day;
            ClassActivity.this.updateDate(ClassActivity.this.year, ClassActivity.this.month, ClassActivity.this.day);
            Log.e("date", ClassActivity.this.updateDate(ClassActivity.this.year, ClassActivity.this.month, ClassActivity.this.day));
        }
    };
    /**
     * Chosen day as dd-MM-yyyy, the form filterActivitiesByDate compares each entry against.
     */
    String selectedDate;
    PrefHelper prefs;

    class ClassListTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ClassActivity.this.progressDialog = new ProgressDialog(ClassActivity.this);
            ClassActivity.this.progressDialog.setMessage("Loading Please wait.");
            ClassActivity.this.progressDialog.setCancelable(false);
            ClassActivity.this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This only enqueues the POST. Volley runs it itself and delivers both callbacks
                // on the main thread, so they can update the list and the dialog directly while
                // the task returns null at once.
                ClassActivity.this.requestQueue.add(new JsonObjectRequest(Request.Method.POST, ApiUrls.classActivityUrl, ClassActivity.this.requestJson, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without class_activity_list is treated as an empty list,
                            // which leads to the no-activities toast.
                            ClassActivity.this.activityArray = response.getJSONArray("class_activity_list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ClassActivity.this.activityArray = new JSONArray();
                        }
                        Log.e("responce", ClassActivity.this.activityArray.toString());
                        // Exceptions from filtering are caught so that the progress dialog below
                        // is still dismissed.
                        try {
                            ClassActivity.this.filterActivitiesByDate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ClassActivity.this.progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list stays as it was; only the dialog is closed and a
                        // toast shown.
                        ClassActivity.this.progressDialog.dismiss();
                        Toast.makeText(ClassActivity.this, "No Class list Found", Toast.LENGTH_LONG).show();
                        Log.e("Error", error.toString());
                    }
                }));
                ClassActivity.this.requestQueue.getCache().clear();
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Retry in the no-connection dialog calls this method again, so the dialog keeps reappearing
     * until a network is up; it has no other button.
     */
    private void loadActivities() {
        if (isNetworkAvailable()) {
            new ClassListTask().execute();
        } else {
            new AlertDialog.Builder(this).setTitle("NO Internet Connection").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClassActivity.this.loadActivities();
                }
            }).show();
        }
    }

    /**
     * Recomputes selectedDate from the picker values and refilters. setTimeInMillis(0) replaces
     * the current time of day with a fixed one before the date fields are set. Months are
     * zero-based, so month 2 and day 7 format as 07-03- followed by the year. The list is cleared
     * first so only the new day's entries show.
     */
    private String updateDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(0);
        c.set(year, month, day);
        Date chosenDate = c.getTime();
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("EEEE");
        this.selectedDate = df1.format(chosenDate);
        this.activityList.clear();
        this.calendarButton.setText(this.selectedDate);
        // Any exception from filtering is only logged, for example when a day is picked before the
        // first response has set activityArray.
        try {
            filterActivitiesByDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return df1.format(chosenDate);
    }

    /**
     * Besides the toolbar, creates the list, the request queue and the request body with class_id
     * and section_id from PrefHelper. It must run before loadActivities, which sends that body.
     */
    private void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(SessionKeys.schoolCode);
        this.calendarButton = findViewById(R.id.cal);
        this.toolbar.setTitleTextColor(Color.parseColor("#000000"));
        this.activityList = new ArrayList<>();
        this.listView = findViewById(R.id.list);
        this.requestQueue = Volley.newRequestQueue(this);
        this.requestJson = new JSONObject();
        this.prefs = new PrefHelper(this);
        try {
            this.requestJson.put("class_id", prefs.getPref("class_id"));
            this.requestJson.put("section_id", prefs.getPref("section_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when Connectivity.stateOf reports the mobile or Wi-Fi network as CONNECTED or
     * CONNECTING; both remaining branches return false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING || Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || Connectivity.stateOf(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Appends to activityList every entry of activityArray whose date falls on selectedDate, then
     * builds a new adapter over the list. The list is not cleared here; updateDate clears it
     * before calling.
     */
    public void filterActivitiesByDate() {
        for (int i = 0; i < this.activityArray.length(); i++) {
            try {
                this.dateString = this.activityArray.getJSONObject(i).getString("date");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Server dates arrive as yyyy-MM-dd HH:mm:ss and are reformatted to dd-MM-yyyy, so
                // only the day counts. An entry at 09:30 on the 7th of March matches a
                // selectedDate of 07-03 in the same year.
                this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String activityDate = new SimpleDateFormat("dd-MM-yyyy").format(this.date);
            if (activityDate.equalsIgnoreCase(this.selectedDate)) {
                try {
                    // All fields are read by name from the same entry; the date passed on is the
                    // reformatted activityDate, not the raw server string.
                    this.activityItem = new Assignment(this.activityArray.getJSONObject(i).getString("lesson_plan_file_name"), this.activityArray.getJSONObject(i).getString("subject_name"), activityDate, this.activityArray.getJSONObject(i).getString("home_work_title"), this.activityArray.getJSONObject(i).getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.activityList.add(this.activityItem);
            }
        }
        this.adapter = new ClassActivityAdapter(this, this.activityList);
        this.listView.setAdapter(this.adapter);
        // An empty result still replaces the adapter, so the previous day's entries disappear
        // before the toast shows.
        if (this.activityList.isEmpty()) {
            Toast.makeText(this, "No Class Activites For This Day", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        // setupToolbar comes first because loadActivities below sends the body it builds.
        setupToolbar();
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH);
        this.day = c.get(Calendar.DAY_OF_MONTH);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        // loadActivities runs before selectedDate is set further down. This works because Volley
        // delivers the response on the main thread only after onCreate has returned.
        loadActivities();
        this.calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassActivity.this.showDialog(0);
            }
        });
        // c still holds today's date here, so selectedDate starts as today and the first response
        // is filtered for today.
        c.set(this.year, this.month, this.day);
        Date chosenDate = c.getTime();
        this.selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(chosenDate);
        this.calendarButton.setText(this.selectedDate);
        Log.e("date", this.selectedDate);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view_);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.classa);
        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        View headerLayout = navigationView.getHeaderView(0);
        Menu m = navigationView.getMenu();
        // Attaches the menu_image action view and the menu font to every drawer item except the
        // last, and applies the font to each item of their submenus.
        for (int i = 0; i < m.size() - 1; i++) {
            MenuItem mi = m.getItem(i).setActionView(R.layout.menu_image);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    this.prefs.applyMenuFont(subMenuItem);
                }
            }
            this.prefs.applyMenuFont(mi);
        }
        this.nameView = headerLayout.findViewById(R.id.name);
        this.classView = headerLayout.findViewById(R.id.classn);
        this.rollView = headerLayout.findViewById(R.id.classroll);
        // The drawer header shows the name, class and roll number stored in PrefHelper.
        this.nameView.setText(this.prefs.getPref("name"));
        this.classView.setText(this.prefs.getPref("class"));
        this.rollView.setText(this.prefs.getPref("class_roll"));
        String imageUrl = this.prefs.getPref("image");
        String gender = this.prefs.getPref("gender");
        // A stored URL equal to the bare upload folder means the student has no photo
        if (!imageUrl.equalsIgnoreCase("http://portal.example/smsadmin/uploads/std_photo/")) {
            Glide.with(this.context).load(imageUrl).transform(new RoundedCornersTransform(this.context, 15, 1)).into((ImageView) headerLayout.findViewById(R.id.imageView));
            // Returning here skips the placeholder and the No Picture Found toast, which are only
            // for students without a photo.
            return;
        }
        // Without a photo, the placeholder depends on the stored gender: female gets the female
        // drawable, any other value gets the default one.
        if (gender.equalsIgnoreCase("female")) {
            Glide.with(this.context).load(R.drawable.female).transform(new RoundedCornersTransform(this.context, 15, 1)).into((ImageView) headerLayout.findViewById(R.id.imageView));
        } else {
            Glide.with(this.context).load(R.drawable.download).transform(new RoundedCornersTransform(this.context, 15, 1)).into((ImageView) headerLayout.findViewById(R.id.imageView));
        }
        Toast.makeText(this.context, "No Picture Found", Toast.LENGTH_LONG).show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0, which the calendar button passes to showDialog, has a dialog. The picker
        // opens on the stored year, month and day, so it reopens on the last pick.
        if (id != 0) {
            return null;
        }
        return new DatePickerDialog(this, this.dateListener, this.year, this.month, this.day);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow just finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.Changepass) {
            startActivity(new Intent(this, ChangePass.class));
            return true;
        } else if (id != R.id.Logout) {
            return super.onOptionsItemSelected(item);
        } else {
            // Logout clears the session status and starts Login with FLAG_ACTIVITY_CLEAR_TOP,
            // which removes activities above an existing Login in the task; this screen is not
            // finished explicitly.
            new SessionPrefs(this).setStatus(false);
            Intent i = new Intent(this, Login.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each drawer choice starts its screen and finishes this one, including classa, which
        // restarts this activity and reloads its list. Returning true marks the tapped item as
        // selected.
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.dash) {
            intent = new Intent(this.context, Home.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.profile) {
            intent = new Intent(this.context, Profile.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.payment) {
            intent = new Intent(this.context, Payment_list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.notice) {
            // The notice item first asks which notices to show. The chosen button passes general
            // or personal as the noticeFor extra to Notice, then closes this screen and the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View v = getLayoutInflater().inflate(R.layout.alart_dialog, null);
            Button generalButton = v.findViewById(R.id.general);
            Button personalButton = v.findViewById(R.id.personal);
            TextView title = v.findViewById(R.id.ps);
            title.setTypeface(getSemiBoldTypeface());
            personalButton.setTypeface(getRegularTypeface());
            generalButton.setTypeface(getRegularTypeface());
            builder.setView(v);
            AlertDialog dialog = builder.create();
            dialog.show();
            generalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassActivity.this.context, Notice.class);
                    intent.putExtra("noticeFor", "general");
                    ClassActivity.this.startActivity(intent);
                    ClassActivity.this.finish();
                    dialog.dismiss();
                }
            });
            personalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassActivity.this.context, Notice.class);
                    intent.putExtra("noticeFor", "personal");
                    ClassActivity.this.startActivity(intent);
                    ClassActivity.this.finish();
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.attendance) {
            // loadAttendance on PrefHelper is called before the attendance screen starts.
            prefs.loadAttendance();
            intent = new Intent(this.context, attendance.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.classa) {
            intent = new Intent(this.context, ClassActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.note) {
            intent = new Intent(this.context, Note.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.classroutine) {
            startActivity(new Intent(this.context, Routine.class));
            finish();
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        return true;
    }
}

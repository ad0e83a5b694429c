/*
 * Shows a student's class routine for one weekday in a grid, fetched from the server with Volley
 * and filtered on the device. onCreate reads the class and section ids from PrefHelper into
 * requestParams, sets weekday to today's English name and calls loadRoutine. loadRoutine runs
 * LoadRoutineTask only when mobile data or Wi-Fi is connected or connecting. The response handler
 * stores the time, routine and day arrays and calls populateRoutine, which keeps the routine
 * entries for weekday's day number and fills slots for the grid and slots2 for the details screen.
 * Picking a date runs showDate, which changes weekday and filters the stored arrays again without
 * a new request.
 */
package com.obrizo.masdirstu;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.model.Attachment;
import com.obrizo.masdirstu.model.LessonInfo;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.masdirstu.adapter.ClassScheduleAdapter;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the drawer's item listener, so each drawer choice is routed through
 * onNavigationItemSelected below.
 */
public class Routine extends BaseActivity  implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    Context context = this;
    RequestQueue queue;
    Button dateButton;
    TextView titleView;
    /**
     * Saves the picked date in the year, month and day fields that onCreateDialog reads. The
     * button text comes from showDate, which also refilters the grid for the new weekday before it
     * returns.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            Routine.this.year = year;
            Routine.this.month = month;
            day = dayOfMonth;
            dateButton.setText(showDate(year, month, dayOfMonth));

        }
    };
    int year, month, day;
    /**
     * Filled from day_list by the response handler, one id/title map per day kept.
     */
    ArrayList<HashMap<String, String>> rows;
    ClassScheduleAdapter adapter;
    HashMap<String, String> row;
    /**
     * Arrays from the latest response, null until a parse succeeds. They stay set across date
     * changes so showDate can refilter without a new request.
     */
    JSONArray timeList, routineList, dayList;

    ProgressDialog pd;


    /**
     * Lessons shown in the grid, in time_list order; showDate clears them before each refilter.
     */
    ArrayList<LessonInfo> slots;
    LessonInfo lessonInfo;
    /**
     * Every time_list id and title, regardless of day, handed to the details screen as its list of
     * periods.
     */
    ArrayList<Attachment> timeSlot;
    /**
     * Same matches as slots, but built with class_time_id first and the raw teacher_name, for the
     * details screen.
     */
    ArrayList<LessonInfo> slots2;
    /**
     * English weekday name of today or of the picked date; populateRoutine turns it into
     * dayNumber, the day id it matches against.
     */
    String weekday;
    int dayNumber;

    GridView gridView;
    View header;
    TextView name, cn, cl;

    /**
     * Retry re-enters this method, so the check repeats and a new dialog appears while the device
     * is still offline.
     */
    private void loadRoutine() {

        if (isOnline() == true) {
            new LoadRoutineTask().execute();

        } else {
            new AlertDialog.Builder(this).setTitle("NO Internet Connection").setPositiveButton("Retry",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            loadRoutine();
                        }
                    }).show();
        }
    }

    /**
     * Takes a year, a zero-based month and a day of month, and returns the date as dd-MM-yyyy,
     * with month 0 printed as "01". It also stores the weekday name, clears the shown lessons
     * and rebuilds the grid for that weekday.
     */
    private String showDate(int year, int month, int day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        // Starting from epoch millis and then setting only year, month and day keeps the
        // time-of-day fields fixed instead of taking them from the current moment.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date d = calendar.getTime();
        String daysOfWeek;
        // The full weekday name in English, as populateRoutine compares it against English day
        // names.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        daysOfWeek = simpleDateFormat1.format(d);
        weekday = daysOfWeek;

        // Cleared first so lessons from the previously shown day do not pile up in the grid or
        // in the details.
        slots.clear();
        slots2.clear();
        titleView.setText(daysOfWeek + "'s Routine");
        Log.e("dac", daysOfWeek);
        populateRoutine();
        return simpleDateFormat.format(d);
    }

    /**
     * Returns true when mobile data or Wi-Fi is connected or connecting. Every other state returns
     * false, through either of the two remaining paths.
     */
    public final boolean isOnline() {
        // network type 0 is mobile data, 1 is Wi-Fi
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (
                Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                        Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }


    /**
     * Maps weekday to the server's day number, Saturday 1 through Friday 7, then collects each
     * routine entry with that class_day_id whose class_time_id equals a time_list id. Example:
     * Monday gives 3, so an entry with class_day_id "3" and class_time_id "2" joins the time whose
     * id is "2". The outer loop runs over times, so slots follow time_list order, and a time with
     * two matching entries adds two. The adapter is rebuilt on every call, so a day with no
     * matches shows an empty grid.
     */
    public void populateRoutine() {

        // Saturday and Friday raise a no-class toast but are still matched against the routine
        // like any other day.
        if (weekday.equalsIgnoreCase("Saturday")) {
            dayNumber=1;
            Toast.makeText(Routine.this, "No Class Today", Toast.LENGTH_SHORT).show();
        } else if (weekday.equalsIgnoreCase("Sunday")) {
            dayNumber=2;
        } else if (weekday.equalsIgnoreCase("Monday")) {
            dayNumber=3;
        } else if (weekday.equalsIgnoreCase("Tuesday")) {
            dayNumber=4;
        } else if (weekday.equalsIgnoreCase("Wednesday")) {
            dayNumber=5;
        } else if (weekday.equalsIgnoreCase("Thursday")) {
            dayNumber=6;
        } else if (weekday.equalsIgnoreCase("Friday")) {
            Toast.makeText(Routine.this, "No Class Today", Toast.LENGTH_SHORT).show();
            dayNumber=7;
        }
        if (routineList == null) {
            Toast.makeText(Routine.this, "No Class Today", Toast.LENGTH_SHORT).show();
        }
        Log.e("day", dayNumber + "");

        // nothing to match until a routine response has been parsed
        if (routineList != null) {
        // routineList is assigned only after timeList in the response handler, so a non-null
        // routineList means timeList is set as well.
        for (int i = 0; i < timeList.length(); i++) {


            for (int j = 0; j < routineList.length(); j++) {
                try {
                    String dayID = routineList.getJSONObject(j).getString("class_day_id");
                    // dayNumber is compared as text, so the server's id must be the plain number,
                    // for example "4" for Tuesday.
                    if (dayID.equalsIgnoreCase(dayNumber+"")) {
                        Log.e("dayid",dayID);
                        // The entry must also sit in this time slot: its class_time_id has to
                        // equal the time's id.
                        if (timeList.getJSONObject(i).getString("id").equalsIgnoreCase(routineList.getJSONObject(j).getString("class_time_id")) && dayID.equalsIgnoreCase(dayNumber + "")) {
                            Log.e("todayctid",routineList.getJSONObject(j).getString("class_time_id"));
                            Log.e("todayid",timeList.getJSONObject(i).getString("id"));
                            row = new HashMap<>();
                            row.put("time", timeList.getJSONObject(i).getString("title"));
                            row.put("subject", routineList.getJSONObject(j).getString("subject"));
                            String f = timeList.getJSONObject(i).getString("title");
                            // Logs characters 8 and 9 of the title, or the whole of a shorter one.
                            Log.e("time" + i, f.length() < 10 ? f : f.substring(8, 10));
                            // org.json returns the text "null" for a JSON null, so a missing
                            // teacher appears as an empty string in the grid, while slots2 keeps
                            // the raw teacher_name.
                            if (routineList.getJSONObject(j).getString("teacher_name").equalsIgnoreCase("null")) {
                                row.put("teacher", "");
                                lessonInfo = new LessonInfo(timeList.getJSONObject(i).getString("title"), routineList.getJSONObject(j).getString("subject"), "");
                            } else {
                                lessonInfo = new LessonInfo(timeList.getJSONObject(i).getString("title"), routineList.getJSONObject(j).getString("subject"), routineList.getJSONObject(j).getString("teacher_name"));
                            }

                            slots.add(lessonInfo);
                            slots2.add(new LessonInfo(routineList.getJSONObject(j).getString("class_time_id"), routineList.getJSONObject(j).getString("subject"), routineList.getJSONObject(j).getString("teacher_name")));


                        }
                    }}catch (JSONException e){
                    // A malformed entry is only logged; the inner loop carries on with the next
                    // entry.
                    e.printStackTrace();
                }
            }
        }
        }
        adapter = new ClassScheduleAdapter(this, slots);
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

    }


    /**
     * Created in onCreate. It supplies the request's class and section ids, the drawer header's
     * values and the menu fonts.
     */
    PrefHelper SESSION;

    /**
     * Each destination except Syllubus finishes this screen after starting the next one, so Back
     * does not return here. Notice first asks for general or personal notices in a dialog, and
     * this screen finishes only once one of them is picked. The drawer is closed and true is
     * returned whatever was chosen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent i;
        if (id == R.id.dash) {
            i = new Intent(context, Home.class);
            startActivity(i);
            finish();
        } else if (id == R.id.profile) {
            i = new Intent(context, Profile.class);
            startActivity(i);
            finish();
        } else if (id == R.id.payment) {
            i = new Intent(context, Payment_list.class);
            startActivity(i);
            finish();
        } else if (id == R.id.notice) {
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.alart_dialog, null);
            Button gn = v.findViewById(R.id.general), pn = v.findViewById(R.id.personal);
            TextView ps = v.findViewById(R.id.ps);
            ps.setTypeface(getSemiBoldTypeface());
            pn.setTypeface(getRegularTypeface());
            gn.setTypeface(getRegularTypeface());
            alertdialog.setView(v);
            AlertDialog dialog = alertdialog.create();
            dialog.show();
            gn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i3;
                    i3 = new Intent(context, Notice.class);
                    i3.putExtra("noticeFor", "general");
                    startActivity(i3);
                    finish();
                    dialog.dismiss();

                }
            });
            pn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i2;

                    i2 = new Intent(context, Notice.class);
                    i2.putExtra("noticeFor", "personal");
                    startActivity(i2);
                    finish();
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.attendance) {
            SESSION.loadAttendance();
            i = new Intent(context, attendance.class);
            startActivity(i);
            finish();
        } else if (id == R.id.result) {
            i = new Intent(context, Result.class);
            startActivity(i);
            finish();
        } else if (id == R.id.contuct) {
            i = new Intent(context, Phonebook.class);
            startActivity(i);
            finish();
        } else if (id == R.id.booklist) {
            i = new Intent(context, Book_list.class);
            startActivity(i);
            finish();
        } else if (id == R.id.note) {
            i = new Intent(context, Note.class);
            startActivity(i);
            finish();
        } else if (id == R.id.classroutine) {
            i = new Intent(context, Routine.class);
            startActivity(i);
            finish();
        } else if (id == R.id.syllubus) {
            i = new Intent(context, Syllubus.class);
            startActivity(i);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    JSONObject requestParams;
    SessionPrefs session2;

    /**
     * An open drawer takes the first Back press; only a press with the drawer closed leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lists and views are set up before loadRoutine, because the response handler and showDate
     * write to slots, gridView and titleView. The date fields start at today so the picker opens on
     * today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);
        queue = Volley.newRequestQueue(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dateButton = findViewById(R.id.Selectd);
        titleView = findViewById(R.id.t1);

        dateButton.setTypeface(getSemiBoldTypeface());
        titleView.setTypeface(getSemiBoldTypeface());

        rows = new ArrayList<>();
        slots = new ArrayList<>();
        timeSlot = new ArrayList<>();
        slots2 = new ArrayList<>();
        gridView = findViewById(R.id.expand);
        // The clicked position is not used. Each click opens the details screen with all time
        // slots, all of the day's lessons and weekday as its title.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, RoutineDetails.class);
                // These lists travel as Serializable extras, so Attachment and LessonInfo must be
                // serializable for RoutineDetails to read them back.
                intent.putExtra("time", timeSlot);
                intent.putExtra("routine", slots2);
                intent.putExtra("title", weekday);
                startActivity(intent);
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Routine");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        SESSION = new PrefHelper(this);
        // requestParams must be filled before loadRoutine, because the task posts it as the
        // request body.
        requestParams = new JSONObject();
        try {
            requestParams.put("section_id", SESSION.getPref("section_id"));
            requestParams.put("class_id", SESSION.getPref("class_id"));
            Log.e("j", "onCreate: `" + requestParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Today's English weekday name, so the first response is filtered for today; showDate
        // replaces it once a date is picked.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        Log.e("day", dayOfTheWeek);
        weekday = dayOfTheWeek;
        loadRoutine();
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id 0 is the date picker that onCreateDialog builds.
                showDialog(0);
            }
        });

        session2 = new SessionPrefs(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.classroutine);
        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        header = navigationView.getHeaderView(0);
        Menu menu = navigationView.getMenu();
        // The loop stops one short of the menu size, so the last item gets no action view and no
        // font.
        for (int i = 0; i < menu.size() - 1; i++) {
            MenuItem mi = menu.getItem(i).setActionView(R.layout.menu_image);
            SubMenu subMenu = mi.getSubMenu();
            if (null != subMenu && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    SESSION.applyMenuFont(subMenuItem);
                }
            }
            SESSION.applyMenuFont(mi);

        }
        name = header.findViewById(R.id.name);
        cn = header.findViewById(R.id.classn);
        cl = header.findViewById(R.id.classroll);
        name.setText(SESSION.getPref("name"));
        cn.setText(SESSION.getPref("class"));
        cl.setText(SESSION.getPref("class_roll"));
        String image = SESSION.getPref("image");
        String gender = SESSION.getPref("gender");
        // When the stored image equals this fixed address, a placeholder chosen by gender is shown
        // instead. The value "female" gets its own drawable, and any other value, empty included,
        // gets the default one.
        if (!image.equalsIgnoreCase("http://school.example/smsadmin/uploads/std_photo/")) {
            Glide.with(this).load(image).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) header.findViewById(R.id.imageView));
        } else {

            if (gender.equalsIgnoreCase("female")) {
                Glide.with(this).load(R.drawable.female).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) header.findViewById(R.id.imageView));

            } else {
                Glide.with(this).load(R.drawable.download).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) header.findViewById(R.id.imageView));
            }

            Toast.makeText(this, "No Picture Found", Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Only id 0 creates a dialog, a date picker opened on the stored year, month and day; any
     * other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new DatePickerDialog(this,
                    dateListener, year, month, day);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.Changepass:
                Intent i;
                i = new Intent(Routine.this, ChangePass.class);
                startActivity(i);
                return true;
            // finishAffinity closes this activity and those beneath it in the task, so Back from
            // Login cannot return into the signed-in screens.
            case R.id.Logout:
                session2.setStatus(false);
                i = new Intent(Routine.this, Login.class);
                startActivity(i);
                finishAffinity();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onPreExecute shows a blocking progress dialog on the UI thread. doInBackground only enqueues
     * the Volley request and returns at once. The real work happens in the listeners, which Volley
     * runs on the main thread and which each dismiss the dialog.
     */
    class LoadRoutineTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {


            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.classRoutinesUrl, requestParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("responce", response.toString());
                    try {

                        // If one key is missing, the arrays assigned after it keep their old
                        // values, which are null on the first load; a null list adds no rows.
                        dayList = response.getJSONArray("day_list");
                        timeList = response.getJSONArray("time_list");
                        routineList = response.getJSONArray("routine_list");
                        Log.e("responce", timeList.toString());
                        for (int i = 0; i < timeList.length(); i++) {
                            // Each time_list entry is stored as an id/title pair, whatever the
                            // day.
                            timeSlot.add(new Attachment(timeList.getJSONObject(i).getString("id"), timeList.getJSONObject(i).getString("title")));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Skips the first and last day_list entries: with seven days, only indices 1
                    // to 5 become rows. The null check covers a response whose day_list key failed
                    // on the first load.
                    for (int i = 1; dayList != null && i < dayList.length() - 1; i++) {
                        row = new HashMap<>();
                        try {
                            row.put("id", dayList.getJSONObject(i).getString("id"));
                            row.put("title", dayList.getJSONObject(i).getString("title"));
                            Log.e("title", dayList.getJSONObject(i).getString("title"));
                            rows.add(row);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Filters the fresh response for weekday, which is today or the last
                    // picked day.
                    populateRoutine();
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error response leaves the stored arrays and the grid as they were.
                    pd.dismiss();
                    Toast.makeText(Routine.this, "No Routine Found", Toast.LENGTH_SHORT).show();
                }
            });

            queue.add(request);

            queue.getCache().clear();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Routine.this);
            pd.setMessage("Loading Please wait.");
            // Not cancelable, so only a response or an error from the request closes it.
            pd.setCancelable(false);
            pd.show();
        }
    }
}

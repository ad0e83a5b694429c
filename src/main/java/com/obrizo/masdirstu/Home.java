/*
 * Runs the student dashboard screen. onCreate binds views and fonts and fills name, class and roll
 * from saved preferences, then refreshes them from the server through loadProfile when a network
 * is up. loadDashboard starts PaymentTask and AttendanceTask, which post the user parameters with
 * Volley and write the due payment and today's attendance into both the preferences and the
 * dashboard views. The tasks share the progressDialog, requestQueue and dashboardParams fields
 * with the activity. Taps on drawer items, dashboard buttons and the options menu lead to other
 * screens, a notice-type dialog, the phone dialer or logout.
 */
package com.obrizo.masdirstu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the drawer's item listener and the click listener of every id in buttonIds,
 * so onNavigationItemSelected and onClick together handle all navigation from the screen.
 */
public class Home extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{
    /**
     * These are assigned by setTextFonts, so nameView, classView and rollView are null until it
     * has run in onCreate.
     */
    TextView nameView, classView, rollView, attendanceView, markedOnView, paymentView, noticeView;
    Toolbar toolbar;
    View headerView;
    TextView headerNameView, headerClassView, headerRollView;
    /**
     * profileParams is built fresh on each loadProfile call; dashboardParams is built in onCreate
     * and rebuilt by each task's onPreExecute before that task creates its request.
     */
    JSONObject profileParams, dashboardParams;
    /**
     * Both tasks share this field and each onPreExecute replaces it, so it holds the dialog of the
     * task started last, and every response or error callback dismisses that dialog.
     */
    ProgressDialog progressDialog;
    PrefHelper session;
    String photoUrl;
    /**
     * Created in onCreate and replaced with a new queue in each task's onPreExecute; each request
     * goes to whichever queue the field holds when it is added.
     */
    RequestQueue requestQueue;
    /**
     * Filled from the attendance response; absentDays is derived as workingDays minus
     * totalAttendance rather than read from the server.
     */
    int todayAttendance, workingDays, totalAttendance, absentDays;
    LinearLayout bg1Layout, bg2Layout, bg3Layout;
    /**
     * Receives the class and section ids from loadProfile and the logged-out status from the
     * options menu.
     */
    SessionPrefs prefs;

    /**
     * Every id here must name a Button in activity_home, because setButtonFonts casts each view
     * and makes this activity its click listener.
     */
    Integer[] buttonIds = {R.id.dp, R.id.dn, R.id.dpay, R.id.db, R.id.dno, R.id.dro, R.id.dre, R.id.dc, R.id.call, R.id.dashattendance,
            R.id.dashpayment, R.id.dashnotice,R.id.classList,R.id.libBookHis ,R.id.libBookSearch};
    /**
     * The order matters: setTextFonts picks fields and typefaces by position, so index 1 (named)
     * becomes nameView and index 6 (date) becomes markedOnView.
     */
    Integer[] textIds = {R.id.well, R.id.named, R.id.classt, R.id.rollt, R.id.todaydash, R.id.attdash, R.id.date, R.id.paydash,R.id.paymentdash,R.id.noticedash, R.id.noticedashte};

    /**
     * Five slots; onNavigationItemSelected passes indices 0 to 3 to the attendance screen as
     * extras.
     */
    int[] counts = new int[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, since every findViewById below reads from this layout.
        setContentView(R.layout.activity_home);
        //Setting up Toolbar
        toolbar = findViewById(R.id.toolbar);
        //Linear Layout
        bg1Layout = findViewById(R.id.bg1);
        bg2Layout = findViewById(R.id.bg2);
        bg3Layout = findViewById(R.id.bg3);

        //Setup request queue
        requestQueue = Volley.newRequestQueue(this);
        session = new PrefHelper(this);
        Drawable dr = ContextCompat.getDrawable(this, R.drawable.homed);
        toolbar.setNavigationIcon(dr);
        dashboardParams = session.buildUserParams();

        Log.e("jsonobj", dashboardParams.toString());
        // Starts the payment and attendance requests before the views are bound. Their Volley
        // callbacks run on the main thread only after onCreate returns, and by then setTextFonts
        // has set paymentView and attendanceView.
        loadDashboard();
        setSupportActionBar(toolbar);
        setButtonFonts(buttonIds);
        // This call must stay before the fade-in and setText calls below, which use nameView,
        // classView and rollView.
        setTextFonts(textIds);
        attendanceView = (TextView) findViewById(R.id.attdash);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        prefs = new SessionPrefs(Home.this);
        logPushNotification();
        FirebaseApp.initializeApp(this);
        // The token is only logged, and only when the task succeeds; a failed fetch is ignored.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    Log.e("firebaseToken", token);
                }
            }
        });
        //Setting up navigation Drawer
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The navigation view's first child is cast to NavigationMenuView so that a divider
        // decoration can be added between drawer items.
        NavigationMenuView menuView = (NavigationMenuView) navigationView.getChildAt(0);
        menuView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        headerView = navigationView.getHeaderView(0);
        headerNameView = (TextView) headerView.findViewById(R.id.name);
        headerClassView = (TextView) headerView.findViewById(R.id.classn);
        headerRollView = (TextView) headerView.findViewById(R.id.classroll);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        nameView.setAnimation(fadeInAnimation);
        classView.setAnimation(fadeInAnimation);
        rollView.setAnimation(fadeInAnimation);
        bg1Layout.setAnimation(fadeInAnimation);
        bg2Layout.setAnimation(fadeInAnimation);
        bg3Layout.setAnimation(fadeInAnimation);
        // These show the values saved by the last successful loadProfile, so the dashboard has
        // text even offline; the profile response overwrites them later.
        nameView.setText(session.getPref("name"));
        classView.setText(session.getPref("class"));
        rollView.setText(session.getPref("class_roll"));
        navigationView.getMenu().getItem(0).setChecked(true);
        setTitle("DashBoard");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        Menu headerMenu = navigationView.getMenu();

        // Set the action layout and font on every menu item except the last one
        for(int i = 0; i < headerMenu.size() - 1; i++)
        {
            // setActionView returns the same item, so m is the drawer entry itself; its submenu
            // entries get the font before the entry does.
            MenuItem m =headerMenu.getItem(i).setActionView(R.layout.menu_image);
            SubMenu subMenu = m.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    session.applyMenuFont(subMenuItem);
                }
            }
            session.applyMenuFont(m);
        }

        // When offline, only a toast is shown and the cached preference values stay on screen.
        if (isNetworkAvailable()) {
            loadProfile();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // The Marked On label is filled here with today's date from getTodayDate, whatever the
        // attendance response later says.
        markedOnView.setText("Marked On: " + getTodayDate());
    }


    /**
     * Posts the user parameters to the user-info endpoint and, on success, saves each profile
     * field to the preferences, then copies name, class and roll into both the drawer header and
     * the dashboard. The fields are read in order with getString, so a missing key throws
     * JSONException at that point. Keys read before it stay saved and nothing after it runs: for
     * example, a response without image leaves the header text and photo unchanged.
     */
    private void loadProfile() {
        profileParams = session.buildUserParams();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.userInfoUrl, profileParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    session.savePref("name", response.getString("name").trim());
                    session.savePref("version", response.getString("version"));
                    session.savePref("class", response.getString("class"));
                    session.savePref("section", response.getString("section"));
                    session.savePref("class_roll", response.getString("class_roll"));
                    session.savePref("gender", response.getString("gender"));
                    session.savePref("mobile", response.getString("mobile"));
                    session.savePref("dob", response.getString("dob"));
                    session.savePref("father_name", response.getString("father_name"));
                    session.savePref("mother_name", response.getString("mother_name"));
                    session.savePref("last_name", response.getString("last_name"));
                    session.savePref("class_id", response.getString("class_id"));
                    session.savePref("section_id", response.getString("section_id"));
                    session.savePref("image", response.getString("image"));

                    headerNameView.setText(session.getPref("name"));
                    headerClassView.setText(session.getPref("class"));
                    headerRollView.setText(session.getPref("class_roll"));
                    String gendar = response.getString("gender");
                    photoUrl = response.getString("image");
                    Log.e("image", response.getString("image"));

                    nameView.setText(session.getPref("name"));
                    classView.setText(session.getPref("class"));
                    rollView.setText(session.getPref("class_roll"));
                    Log.e("class_section", "onResponse: "+response.getString("class_id"));
                    Log.e("class_section", "onResponse: "+response.getString("section_id"));

                    // class_id and section_id are stored twice, once as plain preferences above
                    // and once through the SessionPrefs setters.
                    prefs.setClassId(response.getString("class_id"));
                    prefs.setSecId(response.getString("section_id"));

                    // A photo URL equal to the bare upload folder means no picture is stored for
                    // the student. In that case the header and the dashboard picture fall back to
                    // a drawable chosen by gender, and a toast is shown.
                    if ((!photoUrl.equalsIgnoreCase("http://school.example/smsadmin/uploads/std_photo/"))) {
                        // Both images get the same rounded-corner transform with arguments 15 and
                        // 1; the header image is looked up inside headerView, the dashboard one in
                        // the activity layout.
                        Glide.with(Home.this).load(photoUrl).transform(new RoundedCornersTransform(Home.this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
                        Glide.with(Home.this).load(photoUrl).transform(new RoundedCornersTransform(Home.this, 15, 1)).into((ImageView) findViewById(R.id.pp));
                    } else {
                        // Any gender other than female, compared ignoring case, falls back to the
                        // download drawable, and so does an empty value.
                        if (gendar.equalsIgnoreCase("female")) {
                            Glide.with(Home.this)
                                    .load(R.drawable.female)
                                    .transform(new RoundedCornersTransform(Home.this, 15, 1))
                                    .into((ImageView) headerView.findViewById(R.id.imageView));
                            Glide.with(Home.this).load(R.drawable.female).transform(new RoundedCornersTransform(Home.this, 15, 1)).into((ImageView) findViewById(R.id.pp));
                        } else {
                            Glide.with(Home.this)
                                    .load(R.drawable.download)
                                    .transform(new RoundedCornersTransform(Home.this, 15, 1))
                                    .into((ImageView) headerView.findViewById(R.id.imageView));
                            Glide.with(Home.this).load(R.drawable.download).transform(new RoundedCornersTransform(Home.this, 15, 1)).into((ImageView) findViewById(R.id.pp));
                        }
                        Toast.makeText(Home.this, "No Picture Found", Toast.LENGTH_LONG).show();
                    }
                    Log.e("Responsen", response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
            }
        });
        // The queue's cache is cleared right after the request is added.
        requestQueue.add(request);
        requestQueue.getCache().clear();
    }


    /**
     * When online, it starts the attendance counts' request and the payment and attendance
     * requests. When offline, it shows a dialog whose Retry button calls this method again, so
     * connectivity is checked fresh on each press.
     */
    private void loadDashboard() {
        if (isNetworkAvailable()) {
            // counts is filled in when this run's response arrives. The drawer's attendance
            // entry passes these values: index 0 today, 1 working days, 2 present, 3 absent.
            counts = session.loadAttendance();
            // execute runs each task's onPreExecute at once on this thread, so AttendanceTask's
            // dialog, created second, is the one left in progressDialog.
            PaymentTask pt = new PaymentTask();
            pt.execute();
            AttendanceTask at = new AttendanceTask();
            at.execute();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("NO Internet Connection")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadDashboard();
                        }
                    })
                    .show();
        }
    }

    /**
     * Only writes a log entry; no notification data is read here.
     */
    private void logPushNotification() {
        Log.e("push", "receivePushNotification: push");
    }

    /**
     * Returns true when the state that Connectivity.stateOf gives for mobile or Wi-Fi is CONNECTED
     * or CONNECTING. Any other result returns false, because the DISCONNECTED branch and the final
     * return give the same answer.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /**
     * For each id, finds the view, makes this activity its click listener and applies the semibold
     * typeface; every id must exist in the current layout.
     */
    public void setButtonFonts(Integer[] bid) {
        for (int i = 0; i < bid.length; i++) {
            Button btn = (Button) this.findViewById(bid[i]);
            btn.setOnClickListener(this);
            btn.setTypeface(getSemiBoldTypeface());
        }
    }

    /**
     * Indices 1, 2, 3, 5, 6, 8 and 10 get the medium typeface and are kept in fields; indices 0,
     * 4, 7 and 9 get semibold and are not kept. With the current textIds, index 5 (attdash)
     * becomes attendanceView, index 8 (paymentdash) becomes paymentView and index 10
     * (noticedashte) becomes noticeView.
     */
    public void setTextFonts(Integer[] tid) {
        for (int i = 0; i < tid.length; i++) {
            TextView tv;
            if (i == 1) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                nameView = tv;
            } else if (i == 2) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                classView = tv;
            } else if (i == 3) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                rollView = tv;
            } else if (i == 5) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                attendanceView = tv;
            } else if (i == 6) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                markedOnView = tv;
            } else if (i == 8) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                paymentView = tv;
            } else if (i == 10) {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getMediumTypeface());
                noticeView = tv;
            } else {
                tv = (TextView) this.findViewById(tid[i]);
                tv.setTypeface(getSemiBoldTypeface());
            }

        }
    }

    /**
     * Posts dashboardParams to the due-payment endpoint and writes a due-payment sentence to the
     * preferences and to paymentView. doInBackground only adds the Volley request and returns
     * null, so onPostExecute runs once the request is queued, while the listener runs later on the
     * main thread when the response comes.
     */
    class PaymentTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.duePaymentUrl, dashboardParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("responce", response.toString());
                    try {
                        // total_due_payment arrives as a string and is parsed as a count of
                        // months: "3" gives "You Have 3 Month Due", while "0" or any negative
                        // value gives "You Have No Due".
                        int Month = Integer.parseInt(response.getString("total_due_payment"));
                        if(Month > 0){
                            session.savePref("payment", "You Have "+Month+" Month Due");
                            // The text is read back from the preference just saved, so the view
                            // and the stored value match.
                            paymentView.setText(session.getPref("payment"));
                            progressDialog.dismiss();
                        }else {
                            session.savePref("payment", "You Have No Due");
                            paymentView.setText(session.getPref("payment"));
                            progressDialog.dismiss();
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every path through the listener ends here, so the dialog is dismissed even
                    // when a JSONException was caught.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(request);
            requestQueue.getCache().clear();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage("Loading Please wait....");
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            requestQueue = Volley.newRequestQueue(Home.this);
            dashboardParams = session.buildUserParams();
        }
    }

    /**
     * Posts dashboardParams to the student-attendance endpoint and stores today's value, working
     * days, days present and days absent as string preferences. When today's value is zero it
     * marks the dashboard red. As in PaymentTask, doInBackground only adds the request, so the
     * real work happens in the Volley listener.
     */
    class AttendanceTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.studentAttendanceUrl, dashboardParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("responce", response.toString());
                    try {
                        todayAttendance = Integer.parseInt(response.getString("today_attendance"));
                        workingDays = Integer.parseInt(response.getString("working_days"));
                        totalAttendance = Integer.parseInt(response.getString("total_attendance"));
                        // For example, 22 working days with 20 attended give 2 absent days.
                        absentDays = workingDays - totalAttendance;

                        session.savePref("today", "" + todayAttendance);
                        session.savePref("working_days", "" + workingDays);
                        session.savePref("total_attendance", "" + totalAttendance);
                        session.savePref("absent", "" + absentDays);
                        // today is read back from the string just saved, so it equals
                        // todayAttendance.
                        int today = Integer.parseInt(session.getPref("today"));
                        Log.e("absent", "" + today);
                        // A zero shows Absent in red with a 40 by 40 pixel circle on the left; any
                        // other value leaves attendanceView's text, color and drawable untouched.
                        if (today == 0) {
                            attendanceView.setText("Absent");
                            attendanceView.setTextColor(Color.parseColor("#FE4E51"));
                            Drawable dryr = getApplicationContext().getResources().getDrawable(R.drawable.redcircle);
                            dryr.setBounds(0, 0, 40, 40);//second last one is width, last is hight
                            attendanceView.setCompoundDrawables(dryr, null, null, null);
                            progressDialog.dismiss();
                        }
                        // Reached after any successful parse, whether or not today is zero.
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(request);
            requestQueue.getCache().clear();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // This is the dialog that both tasks' callbacks dismiss, since this task starts second
            // and its dialog is the last one stored in progressDialog.
            progressDialog.show();
            // A new queue and fresh parameters are made here, just before doInBackground builds
            // the request from dashboardParams.
            requestQueue = Volley.newRequestQueue(Home.this);
            dashboardParams = session.buildUserParams();
        }
    }


    /**
     * Most entries start another activity and leave this one running, while notice opens a dialog
     * to choose general or personal notices. After any item the drawer closes, and returning true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.dash) {
            Toast.makeText(this, "this is Dashboard", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.profile) {
            Intent intent = new Intent(Home.this, Profile.class);
            startActivity(intent);
        } else if (id == R.id.payment) {
            Intent intent = new Intent(Home.this, Payment_list.class);
            startActivity(intent);
        } else if (id == R.id.notice) {
            // Both of the dialog's buttons open Notice and differ only in the noticeFor extra,
            // general or personal; each one dismisses the dialog after starting the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alart_dialog, null);
            Button generalButton = (Button) dialogView.findViewById(R.id.general);
            Button personalBotton = (Button) dialogView.findViewById(R.id.personal);
            TextView title = (TextView) dialogView.findViewById(R.id.ps);
            title.setTypeface(getSemiBoldTypeface());
            personalBotton.setTypeface(getMediumTypeface());
            generalButton.setTypeface(getMediumTypeface());
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            generalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Home.this, Notice.class);
                    intent.putExtra("noticeFor", "general");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            personalBotton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Home.this, Notice.class);
                    intent.putExtra("noticeFor", "personal");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.attendance) {
            // Passes the counts array by index: 2 present, 3 absent, 1 working days, 0 today.
            Intent intent = new Intent(Home.this, attendance.class);
            intent.putExtra("totalp", counts[2]);
            intent.putExtra("totala", counts[3]);
            intent.putExtra("totalw", counts[1]);
            intent.putExtra("today", counts[0]);
            startActivity(intent);
        } else if (id == R.id.result) {
            Intent intent = new Intent(Home.this, Result.class);
            startActivity(intent);
        } else if (id == R.id.contuct) {
            Intent intent = new Intent(Home.this, Phonebook.class);
            startActivity(intent);

        } else if (id == R.id.booklist) {
            Intent intent = new Intent(Home.this, Book_list.class);
            startActivity(intent);
        } else if (id == R.id.note) {
            Intent intent = new Intent(Home.this, Note.class);
            startActivity(intent);
        } else if (id == R.id.contuct) {
            Intent intent = new Intent(Home.this, Phonebook.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.booklist) {
            Intent intent = new Intent(Home.this, Book_list.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.classroutine) {
            Intent intent = new Intent(Home.this, Routine.class);
            startActivity(intent);
        }else if (id == R.id.syllubus) {
            Intent intent = new Intent(Home.this, Syllubus.class);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent it = null;
        if (id == R.id.dash) {
            Toast.makeText(this, "this is Dashboard", Toast.LENGTH_SHORT).show();
            return;
        } else if (id == R.id.dp) {
            it = new Intent(Home.this, Profile.class);
        } else if (id == R.id.dashpayment) {
            it = new Intent(Home.this, Payment_list.class);
        } else if (id == R.id.dpay) {
            // The dpay button opens Syllubus, while the payment list is reached through
            // dashpayment.
            it = new Intent(Home.this, Syllubus.class);
        } else if (id == R.id.dn || id == R.id.dashnotice) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alart_dialog, null);
            Button generalButton = (Button) dialogView.findViewById(R.id.general);
            Button personalBotton = (Button) dialogView.findViewById(R.id.personal);
            TextView title = (TextView) dialogView.findViewById(R.id.ps);
            title.setTypeface(getSemiBoldTypeface());
            personalBotton.setTypeface(getMediumTypeface());
            generalButton.setTypeface(getMediumTypeface());
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialog.show();
            generalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Home.this, Notice.class);
                    intent.putExtra("noticeFor", "general");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            personalBotton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Home.this, Notice.class);
                    intent.putExtra("noticeFor", "personal");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            return;
        } else if (id == R.id.dashattendance) {
            // Unlike the drawer entry, this starts attendance without the counts extras.
            it = new Intent(Home.this, attendance.class);
        } else if (id == R.id.dre) {
            it = new Intent(Home.this, Result.class);
        } else if (id == R.id.dc) {
            it = new Intent(Home.this, Phonebook.class);
        } else if (id == R.id.db) {
            it = new Intent(Home.this, Book_list.class);
        } else if (id == R.id.dno) {
            it = new Intent(Home.this, Note.class);
        } else if (id == R.id.dro) {
            it = new Intent(Home.this, RoutineActivity.class);
        }else if (id==R.id.classList){
            it = new Intent(Home.this, ClassActivity.class);
        }else if (id==R.id.libBookHis){
            it = new Intent(Home.this, LibraryBookHistory.class);
        }else if (id==R.id.libBookSearch){
            it = new Intent(Home.this, LibraryBookSearch.class);
        }
        else if (id != R.id.call) {
            return;
        } else {
            // ACTION_DIAL only puts the number into the dialer, and the user still has to press
            // call there.
            it = new Intent(Intent.ACTION_DIAL);
            it.setData(Uri.parse("tel:+0700000000"));
        }
        startActivity(it);
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Changepass) {
            startActivity(new Intent(Home.this, ChangePass.class));
            return true;
        }
        else if (id == R.id.Logout) {
            prefs.setStatus(false);
            Intent i = new Intent(this, Login.class);
            startActivity(i);
            finishAffinity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

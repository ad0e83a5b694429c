/*
 * Shows a list of notices fetched from the server, either general or personal depending on the
 * "noticeFor" extra of the launching intent, inside a screen with a navigation drawer and an
 * options menu. onCreate sets up the views through initViews, then loadNotices checks connectivity
 * and starts one of two AsyncTasks. Each task posts the user parameters through a Volley queue
 * and, on response, turns the JSON array into title/description maps in noticeList, which a
 * SimpleAdapter binds to the ListView. A shared progress dialog is opened before each request and
 * closed in both the success and error callbacks. Drawer items and option items launch other
 * screens, most of them finishing this one.
 */
package com.obrizo.masdirstu;

import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    /**
     * Held so anonymous listeners can use the activity as the Context for intents and dialog
     * builders.
     */
    Context context = this;

    PrefHelper userData;
    SessionPrefs sessionManager;
    ListView listView;
    View headerView;
    TextView nameText, classText, rollText;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    private JSONObject requestParams;
    /**
     * Rows for the list: each map holds "notice_title" and "description", the keys the
     * SimpleAdapter maps to the row's two TextViews. Responses append to it, and nothing in this
     * class clears it.
     */
    ArrayList<HashMap<String, String>> noticeList;
    /**
     * Expected to be "general" or "personal". It is read once in initViews and used to pick the
     * task in loadNotices.
     */
    String noticeFor;
    ListAdapter noticeAdapter;
    /**
     * Scratch values that are overwritten for each JSON row while a response is parsed.
     */
    String noticeTitle, fullNotice;

    /**
     * Picks the request by noticeFor, so any other value loads nothing. When neither network is
     * reported up, it shows a dialog whose Retry button calls this method again. The check
     * therefore repeats until a connection is found or the user leaves.
     */
    private void loadNotices() {
        if (isNetworkAvailable()) {
            if (noticeFor.equals("general")) {
                new GeneralNoticeTask().execute();
            } else if (noticeFor.equals("personal")) {

                new PersonalNoticeTask().execute();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("NO Internet Connection")

                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            loadNotices();
                        }
                    }).show();
        }
    }

    /**
     * Must run before loadNotices, because it fills noticeFor, listView, noticeList and
     * requestQueue, which the tasks use.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Notice");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        Intent intent = getIntent();
        noticeList = new ArrayList<>();

        // The launching intent must carry this extra, since the Log call below and loadNotices
        // both use the value without a null check.
        noticeFor = intent.getStringExtra("noticeFor");
        listView = findViewById(R.id.list);
        requestQueue = Volley.newRequestQueue(this);
        Log.e("noticefor", noticeFor);
        // Built once here and reused as the JSON body of whichever POST request is sent.
        requestParams = new PrefHelper(this).buildUserParams();


    }

    /**
     * doInBackground only builds and enqueues a Volley request. The network work happens on
     * Volley's own threads, and the listeners run later on the main thread, where touching the
     * ListView and the dialog is allowed.
     */
    class GeneralNoticeTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

            try {

                String serverUrl = ApiUrls.generalNoticeUrl;
                // POST with requestParams as the body. The response must parse as a JSON array,
                // otherwise the error listener runs instead.
                JsonArrayRequest generalNoticeRequest = new JsonArrayRequest(Request.Method.POST, serverUrl, requestParams, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        int len = jsonArray.length();
                        Log.e("len", "" + len);
                        // Each element must be an object with notice_title and full_notice. An
                        // element missing either is skipped after the stack trace is printed, so a
                        // 3-element array with one bad row yields 2 list rows.
                        for (int i = 0; i < len; i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.clear();
                            Log.e("I", "" + i);
                            try {

                                noticeTitle = jsonArray.getJSONObject(i).getString("notice_title");
                                Log.e("I", noticeTitle);
                                fullNotice = jsonArray.getJSONObject(i).getString("full_notice");
                                Log.e("Data", noticeTitle + "" + fullNotice);
                                map.put("notice_title", noticeTitle);
                                map.put("description", fullNotice);
                                noticeList.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                        // The adapter is rebuilt over the whole noticeList, binding notice_title
                        // to NoticeTitle and description to Description in notice_row.
                        noticeAdapter = new SimpleAdapter(Notice.this, noticeList, R.layout.notice_row, new String[]{"notice_title", "description"}
                                , new int[]{R.id.NoticeTitle, R.id.Description});
                        listView.setAdapter(noticeAdapter);
                        // Closes the dialog opened in onPreExecute. The error listener does the
                        // same, so the non-cancelable dialog does not stay up once the request
                        // ends either way.
                        progressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Any Volley failure, not only an empty result, is reported with this same
                        // message.
                        Toast.makeText(Notice.this, "No Notice Found", Toast.LENGTH_LONG).show();
                        Log.e("Error", error.toString());

                    }
                });

                requestQueue.add(generalNoticeRequest);

            } catch (Exception e) {
            }
            // The task result is unused; completion is signalled only through the Volley
            // listeners.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. The dialog is stored in the shared
            // field so the Volley callbacks can dismiss it.
            progressDialog = new ProgressDialog(Notice.this);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same flow as GeneralNoticeTask, against the personal notice endpoint. It differs only in
     * what it logs and in clearing the queue cache after enqueueing.
     */
    class PersonalNoticeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Notice.this);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                String serverUrl = ApiUrls.personalNoticeUrl;
                JsonArrayRequest personalNoticeRequest = new JsonArrayRequest(Request.Method.POST, serverUrl, requestParams, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        int len = jsonArray.length();
                        Log.e("len", jsonArray.toString());
                        for (int i = 0; i < len; i++) {
                            HashMap<String, String> map = new HashMap<>();
                            try {

                                noticeTitle = jsonArray.getJSONObject(i).getString("notice_title");
                                fullNotice = jsonArray.getJSONObject(i).getString("full_notice");
                                map.put("description", fullNotice);
                                map.put("notice_title", noticeTitle);
                                Log.e("Data", fullNotice);
                                noticeList.add(map);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        Log.e("list", noticeList.toString());
                        noticeAdapter = new SimpleAdapter(Notice.this, noticeList, R.layout.notice_row, new String[]{"notice_title", "description"}
                                , new int[]{R.id.NoticeTitle, R.id.Description});
                        listView.setAdapter(noticeAdapter);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Notice.this, "No Notice Found", Toast.LENGTH_LONG).show();

                    }
                });
                requestQueue.add(personalNoticeRequest);
                // Empties the queue's response cache right after the request is added, so earlier
                // cached responses are dropped.
                requestQueue.getCache().clear();

            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Returns true when mobile or Wi-Fi is reported connected or connecting, as given by
     * Connectivity.stateOf for each type. Every other combination returns false, whether or not a
     * network is reported disconnected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

            return true;
        } else if (Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || Connectivity.stateOf(connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }

    /**
     * Each drawer item starts its screen, and most branches also finish this activity so it is not
     * kept on the back stack; the syllabus branch keeps it. The drawer is closed and true is
     * returned for every item, including unmatched ones.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent intent;

        if (id == R.id.dash) {
            intent = new Intent(context, Home.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.profile) {
            intent = new Intent(context, Profile.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.payment) {
            intent = new Intent(context, Payment_list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.notice) {

            // The notice item does not navigate directly. It shows a chooser dialog whose two
            // buttons restart this activity with a different noticeFor.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.alart_dialog, null);
            final Button general = view.findViewById(R.id.general);
            final Button personal = view.findViewById(R.id.personal);
            TextView ps = view.findViewById(R.id.ps);

            ps.setTypeface(getSemiBoldTypeface());
            personal.setTypeface(getRegularTypeface());
            general.setTypeface(getRegularTypeface());


            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();

            general.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Notice.class);
                    intent.putExtra("noticeFor", "general");
                    startActivity(intent);
                    // The new instance loads its own list. This one is finished and the dialog is
                    // dismissed afterwards.
                    finish();
                    dialog.dismiss();
                }
            });
            personal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Notice.class);
                    intent.putExtra("noticeFor", "personal");
                    startActivity(intent);
                    finish();
                    dialog.dismiss();
                }
            });


        } else if (id == R.id.attendance) {
            // Called on the preference helper before the attendance screen is opened.
            userData.loadAttendance();
            intent = new Intent(context, attendance.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.result) {
            intent = new Intent(context, Result.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.contuct) {
            intent = new Intent(context, Phonebook.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.contuct) {
            intent = new Intent(context, Phonebook.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.booklist) {
            intent = new Intent(context, Book_list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.booklist) {
            intent = new Intent(context, Book_list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.note) {
            intent = new Intent(context, Note.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.classroutine) {
            intent = new Intent(context, Routine.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.syllubus) {
            intent = new Intent(context, Syllubus.class);
            startActivity(intent);
        }


        // Runs after any branch, including the one that only shows the notice chooser.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * initViews must come before loadNotices. userData is created before the drawer code below
     * that uses it, and sessionManager is needed only later by the Logout option.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initViews();
        userData = new PrefHelper(this);
        loadNotices();
        sessionManager = new SessionPrefs(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Toast.makeText(Notice.this, "hello", Toast.LENGTH_SHORT).show();
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar so the toolbar shows the drawer toggle. syncState
        // matches its icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        // Marks the third drawer item (index 2) as the current one.
        navigationView.getMenu().getItem(2).setChecked(true);

        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);

        // Header views come from the first header of the navigation view.
        headerView = navigationView.getHeaderView(0);
        nameText = headerView.findViewById(R.id.name);
        classText = headerView.findViewById(R.id.classn);
        rollText = headerView.findViewById(R.id.classroll);

        //set font style
        Menu menu = navigationView.getMenu();
        // Covers every menu item except the last one. Each gets an action view from menu_image,
        // and the menu font is applied to it and to any of its submenu items.
        for (int i = 0; i < menu.size() - 1; i++) {

            MenuItem mi = menu.getItem(i);
            mi = mi.setActionView(R.layout.menu_image);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    userData.applyMenuFont(subMenuItem);
                }
            }

            userData.applyMenuFont(mi);
        }


        // The header shows the name, class and roll stored in preferences.
        nameText.setText((userData.getPref("name")));
        classText.setText((userData.getPref("class")));
        rollText.setText((userData.getPref("class_roll")));

        String url = userData.getPref("image");
        String gender = userData.getPref("gender");

        // A stored image value equal to the bare upload-folder address means no photo file name
        // was saved. In that case a gender-based placeholder is shown and the user is told no
        // picture was found.
        if (!url.equalsIgnoreCase("http://portal.example/smsadmin/uploads/std_photo/")) {
            Glide.with(this).load(url).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
        } else {
            // Any gender value other than female, including an empty one, gets the download
            // drawable.
            if (gender.equalsIgnoreCase("female")) {
                Glide.with(this).load(R.drawable.female).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
            } else {
                Glide.with(this).load(R.drawable.download).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
            }
            Toast.makeText(this, "No Picture Found", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }


    /**
     * Change password opens on top of this screen, and the toolbar home arrow just finishes it.
     * Logout clears the session status, opens Login and finishes every activity in this task's
     * affinity, so back cannot return here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.Changepass:
                startActivity(new Intent(this, ChangePass.class));
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.Logout:
                sessionManager.setStatus(false);
                startActivity(new Intent(this, Login.class));
                finishAffinity();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }
}

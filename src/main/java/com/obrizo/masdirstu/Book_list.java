/*
 * Screen that fetches a list of books (title and writer name) with a POST request and shows them
 * in a ListView, inside a navigation drawer with an options menu. onCreate runs setupViews first,
 * which builds the toolbar, an empty bookList, the Volley queue and the request body. Only then
 * does it call loadBooks, which checks connectivity and either starts BookListTask or shows a
 * retry dialog. The task shows a blocking progress dialog and enqueues the request. The success
 * callback fills bookList and attaches a BookAdapter, while the error callback shows a toast; both
 * dismiss the dialog.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.adapter.BookAdapter;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Book_list extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    Context context= this;
    SessionPrefs loginManager;
    View navHeader;
    TextView navName,navClassName,navClassRoll;
    Toolbar toolbar;
    PrefHelper prefHelper;
    ProgressDialog progressDialog;
    /**
     * Each entry maps "title" and "writer_name" to strings. It is created empty in setupViews and
     * only ever appended to by the response callback.
     */
    ArrayList <HashMap<String, String>> bookList;
    ListView listView;
    /**
     * Built once in setupViews and sent as the JSON body of every book list request this activity
     * makes.
     */
    JSONObject requestParams;
    BookAdapter adapter;
    /**
     * The fields title and writerName are scratch values, overwritten for each JSON element in the
     * response loop.
     */
    String title;
    String writerName;
    RequestQueue requestQueue;


    /**
     * Must run after setupViews, because BookListTask reads requestQueue, requestParams, bookList
     * and listView.
     */
    private void loadBooks() {

        if (isNetworkAvailable()){

            new BookListTask().execute();
        } else {

            new AlertDialog.Builder(this)
                    .setTitle("NO Internet Connection")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Retrying calls loadBooks again, so if the device is still offline a
                            // fresh dialog appears. This repeats until a connection is found or
                            // the user leaves the dialog.
                            loadBooks();
                        }
                    })
                    .show();
        }
    }

    private void setupViews() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Book List");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // Starts empty so the response callback can append to it without a null check.
        bookList = new ArrayList<>();
        listView=findViewById(R.id.list);

        requestQueue = Volley.newRequestQueue(this);
        // A separate PrefHelper from the one onCreate stores in prefHelper; this one is used only
        // to produce the request parameters.
        requestParams = new PrefHelper(this).buildUserParams();

    }
    /**
     * Returns true when either mobile or wifi reports CONNECTED or CONNECTING, and false
     * otherwise. For example, mobile DISCONNECTED with wifi CONNECTED satisfies the first
     * condition and returns true. The second branch and the final return both give false, so any
     * state not matched first ends as false.
     */
    public final boolean isNetworkAvailable() {

        ConnectivityManager cm=(ConnectivityManager)getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        if(Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE)== NetworkInfo.State.CONNECTED || Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE)==NetworkInfo.State.CONNECTING ||
                Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI)==NetworkInfo.State.CONNECTING ||Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI)==NetworkInfo.State.CONNECTED) {

            return true;
        }else if(Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE)==NetworkInfo.State.DISCONNECTED ||Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI)==NetworkInfo.State.DISCONNECTED) {

            return false;
        }
        return false;
    }

    /**********************************Navigation Item Click*******************************************************************************************/
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Most items start their screen and finish this one, so back does not return here. Notice
        // and Syllubus behave differently, as noted below.
        Intent intent;
        final int id = item.getItemId();

        if (id == R.id.dash) {

            intent = new Intent(context, Home.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.profile) {

            intent = new Intent(context, Profile.class);
            startActivity(intent);
            finish();

        }
        else if (id == R.id.payment) {

            intent = new Intent(context, Payment_list.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.notice) {

            // Notice opens a dialog instead of navigating. This activity is finished only when one
            // of its two buttons is pressed, and each button passes its choice in the "noticeFor"
            // extra.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            View dialogView = getLayoutInflater().inflate(R.layout.alart_dialog, null);

            Button buttonGeneral = dialogView.findViewById(R.id.general);
            Button buttonPersonal = dialogView.findViewById(R.id.personal);
            TextView t=dialogView.findViewById(R.id.ps);
            t.setTypeface(getSemiBoldTypeface());
            buttonPersonal.setTypeface(getMediumTypeface());
            buttonGeneral.setTypeface(getMediumTypeface());
            dialogBuilder.setView(dialogView);

            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            buttonGeneral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,Notice.class);
                    intent.putExtra("noticeFor","general");
                    startActivity(intent);
                    finish();
                    dialog.dismiss();

                }
            });

            buttonPersonal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,Notice.class);
                    intent.putExtra("noticeFor","personal");
                    startActivity(intent);
                    finish();
                    dialog.dismiss();

                }
            });
        }
        else if (id == R.id.attendance) {

            // Attendance calls prefHelper.loadAttendance before launching its screen, which relies
            // on onCreate having assigned prefHelper.
            prefHelper.loadAttendance();
            intent = new Intent(context, attendance.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.result) {

            intent = new Intent(context, Result.class);
            startActivity(intent);
            finish();

        }
        else if (id == R.id.contuct) {

            intent=new Intent(context,Phonebook.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.booklist) {

            // Choosing the current screen starts a new Book_list and finishes this one, so the
            // list is fetched again.
            intent=new Intent(context,Book_list.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.note) {

            intent=new Intent(context,Note.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.classroutine) {

            intent=new Intent(context,Routine.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.syllubus) {

            // Syllubus is started without finish, so this screen stays on the back stack beneath
            // it.
            startActivity(new Intent(Book_list.this,Syllubus.class));
        }

        // The drawer is closed for every item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only with the drawer closed does it perform the normal
        // back action.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);

        setupViews();


        prefHelper = new PrefHelper(this);
        // The request is asynchronous, so the drawer setup below continues while the books load.
        loadBooks();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView =  findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        loginManager = new SessionPrefs(this);

        // Highlights this screen's entry in the drawer menu.
        navigationView.setCheckedItem(R.id.booklist);
        NavigationMenuView navigationMenuView= (NavigationMenuView) navigationView.getChildAt(0);

        Menu m=navigationView.getMenu();

        // The bound m.size()-1 leaves the last top-level item untouched. For example, with 10
        // items only indices 0 to 8 get the action view and font. Sub-items of each visited item
        // also get the font.
        for (int i=0;i<m.size()-1;i++) {
            MenuItem mi = m.getItem(i);

            mi.setActionView(R.layout.menu_image);
            SubMenu subMenu = mi.getSubMenu();

            if (subMenu!=null && subMenu.size() >0 ) {
                for (int j=0; j <subMenu.size();j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    prefHelper.applyMenuFont(subMenuItem);
                }
            }
            prefHelper.applyMenuFont(mi);
        }

        navHeader = navigationView.getHeaderView(0);
        navName=navHeader.findViewById(R.id.name);
        navClassName=navHeader.findViewById(R.id.classn);
        navClassRoll=navHeader.findViewById(R.id.classroll);

        // Header text comes from values stored in preferences by PrefHelper under these keys.
        navName.setText(prefHelper.getPref("name"));
        navClassName.setText(prefHelper.getPref("class"));
        navClassRoll.setText(prefHelper.getPref("class_roll"));
        String image = prefHelper.getPref("image");
        String sex = prefHelper.getPref("gender");

        // If the stored image string equals this folder URL (ignoring case), no photo is loaded
        // from the network. A bundled drawable chosen by the "gender" value is shown instead,
        // along with a toast.
        if (!image.equalsIgnoreCase("http://portal.example/smsadmin/uploads/std_photo/")) {

            Glide.with(this)
                    .load(image)
                    .transform(new RoundedCornersTransform(this, 15, 1))
                    .into((ImageView) navHeader.findViewById(R.id.imageView));
        } else {
            // Any gender value other than "female", including an empty one, falls through to the
            // default drawable.
            if (sex.equalsIgnoreCase("female")) {

                Glide.with(this)
                        .load(R.drawable.female)
                        .transform(new RoundedCornersTransform(this, 15, 1))
                        .into((ImageView) navHeader.findViewById(R.id.imageView));
            } else {

                Glide.with(this)
                        .load(R.drawable.download)
                        .transform(new RoundedCornersTransform(this, 15, 1))
                        .into((ImageView) navHeader.findViewById(R.id.imageView));
            }
            Toast.makeText(this, "No Picture Found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Change password opens on top of this screen without finishing it.
        if (id == R.id.Changepass) {

            Intent intent = new Intent(this, ChangePass.class);
            startActivity(intent);

            return true;
        }
        if (id == R.id.Logout) {

            // Clears the logged-in flag before opening Login. finishAffinity then removes this
            // activity and the others in its task, so back cannot return to a logged-in screen.
            loginManager.setStatus(false);
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            finishAffinity();

            return true;
        }

        else if(id == android.R.id.home)
        {
            finish();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Extends AsyncTask but only builds and enqueues a Volley request. The actual network work and
     * callbacks are handled by Volley, which delivers responses on the main thread, so the
     * callbacks may touch views directly.
     */
    class BookListTask extends AsyncTask<String ,String ,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Book_list.this);
            progressDialog.setMessage("Loading Please wait.");
            // Not cancelable, so the dialog stays up until either the success or the error
            // callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... key) {
            try {
                // A POST with requestParams as the JSON body, expecting a JSON array in reply.
                JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.POST,
                        ApiUrls.bookListUrl,
                        requestParams,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {

                                int l=response.length();
                                Log.e("len",""+l);
                                // An element missing "title" or "writer_name" throws JSONException
                                // and is skipped, while the others are still added. For example,
                                // with 3 elements where the second lacks "writer_name", bookList
                                // ends with 2 entries.
                                for(int i=0;i<l;i++){
                                    HashMap<String, String> temp=new HashMap<>();
                                    temp.clear();
                                    Log.e("I",""+i);

                                    try {
                                        title=response.getJSONObject(i).getString("title");

                                        Log.e("I",title);
                                        writerName=response.getJSONObject(i).getString("writer_name");
                                        Log.e("Data",title+writerName);
                                        temp.put("title",title);
                                        temp.put("writer_name",writerName);

                                        bookList.add(temp);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The adapter is created even for an empty array, which gives an
                                // empty list, and the progress dialog is dismissed in every case.
                                adapter = new BookAdapter(Book_list.this, bookList);
                                listView.setAdapter(adapter);
                                progressDialog.dismiss();

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Dismisses the dialog first so the screen is usable again, then reports
                        // the failure with a toast and a log line.
                        progressDialog.dismiss();
                        Toast.makeText(Book_list.this, "No Book list Found", Toast.LENGTH_LONG).show();

                        Log.e("Error", e.toString());
                    }
                }
                );

                requestQueue.add(jsonArrayRequest);
                // Clears the queue's cache just after the request is added.
                requestQueue.getCache().clear();
            }
            catch (Exception e){
            }
            // No result is used, since there is no onPostExecute; all follow-up happens in the
            // Volley callbacks.
            return null;
        }
    }
}

/*
 * Shows a student's payment list in an activity with a navigation drawer and an options menu.
 * onCreate builds the layout, reads the user's request parameters and the current time into
 * fields, then calls loadPayments, which checks connectivity and either runs FetchPaymentsTask or
 * offers a Retry dialog. The task shows a blocking progress dialog and queues a Volley POST. Its
 * response listener turns each JSON entry into a PaymentItem, adds it to the shared payments list
 * and binds a new PaymentAdapter to the list view, and both listeners close the dialog. Drawer and
 * menu choices start other activities, and most of them finish this one.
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Request;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.adapter.PaymentAdapter;
import com.obrizo.masdirstu.model.PaymentItem;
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

/**
 * State lives in package-private fields rather than locals, so the nested task's listeners read
 * and write the same values that onCreate prepared, including the per-entry scratch values used
 * while parsing.
 */
public class Payment_list extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to this activity in onCreate; the drawer handler builds its intents and the notice
     * dialog from it, so it must be set before any drawer item can be chosen.
     */
    Context context;

    /**
     * Starts a fetch only when isOnline reports a link. Otherwise it shows a dialog whose Retry
     * button calls this method again, so each tap re-checks the connection and either starts the
     * fetch or shows a fresh dialog.
     */
    private void loadPayments() {
        if (isOnline()) {
            // A new task object is made on every call because one AsyncTask instance can be
            // executed only once.
            new FetchPaymentsTask().execute();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("NO Internet Connection")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            loadPayments();
                        }
                    }).show();
        }
    }

    Toolbar toolbar;
    /**
     * Scratch values for the entry being parsed; the response loop overwrites them on each pass,
     * so afterwards they hold the values of the last entry handled.
     */
    String expireDateText;
    long expireTime;
    Date expireDate;
    /**
     * The current time in milliseconds, taken once in onCreate, so every entry's expiry is
     * compared with the same instant.
     */
    long now;
    ArrayList<PaymentItem> payments;
    /**
     * expireMonth and currentMonth are both zero-based, January being 0, because they come from
     * Date.getMonth and Calendar.MONTH, so they can be compared directly; fine starts at 0.
     */
    int expireDay, expireMonth, expireYear, fine = 0;
    int dayOfMonth, currentMonth, currentYear;
    String today, transactionId;
    PaymentAdapter adapter;
    RequestQueue requestQueue;
    Float amount;
    /**
     * Built once in onCreate from helper.buildUserParams and sent as the POST body of every fetch.
     */
    JSONObject requestBody;
    ListView listView;
    ProgressDialog progressDialog;
    TextView nameView, classView, rollView;
    String monthName;
    View headerView;
    PaymentItem currentPayment;

    /**
     * Returns true when Connectivity.stateOf reports mobile or Wi-Fi as connected or connecting;
     * every other combination, including both disconnected, ends in false. Example: Wi-Fi
     * CONNECTING with mobile DISCONNECTED gives true, because the connected and connecting tests
     * run before the disconnected test.
     */
    public final boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED)
            return true;
        else if (Connectivity.stateOf(cm, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || Connectivity.stateOf(cm, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED)
            return false;
        return false;
    }

    /**
     * Most destinations start their activity and finish this one, so Back does not return here;
     * Syllubus and the notice dialog are the exceptions. The drawer closes after any choice, and
     * returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            case R.id.dash:
                intent = new Intent(context, Home.class);
                startActivity(intent);
                finish();
                break;
            case R.id.profile:
                intent = new Intent(context, Profile.class);
                startActivity(intent);
                finish();
                break;
            case R.id.payment:
                // Choosing Payment again starts a new instance of this activity and finishes the
                // current one, and the new onCreate fetches the list from the server again.
                intent = new Intent(context, Payment_list.class);
                startActivity(intent);
                finish();
                break;
            case R.id.notice:
                // Offers a choice between general and personal notices. Each button puts its
                // choice in the noticeFor extra, starts Notice, finishes this activity and
                // dismisses the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = getLayoutInflater().inflate(R.layout.alart_dialog,null);
                final Button generalBtn, personalBtn;
                generalBtn = view.findViewById(R.id.general);
                personalBtn = view.findViewById(R.id.personal);
                TextView title = view.findViewById(R.id.ps);
                title.setTypeface(getSemiBoldTypeface());
                personalBtn.setTypeface(getRegularTypeface());
                generalBtn.setTypeface(getRegularTypeface());
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();

                generalBtn.setOnClickListener(new Button.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Notice.class);
                        intent.putExtra("noticeFor","general");
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });

                personalBtn.setOnClickListener(new Button.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Notice.class);
                        intent.putExtra("noticeFor","personal");
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.attendance:
                helper.loadAttendance();
                intent = new Intent(context, attendance.class);
                startActivity(intent);
                finish();
                break;
            case R.id.result:
                intent = new Intent(context, Result.class);
                startActivity(intent);
                finish();
                break;
            case R.id.contuct:
                intent = new Intent(context, Phonebook.class);
                startActivity(intent);
                finish();
                break;
            case R.id.booklist:
                intent = new Intent(context, Book_list.class);
                startActivity(intent);
                finish();
                break;
            case R.id.note:
                intent = new Intent(context, Note.class);
                startActivity(intent);
                finish();
                break;
            case R.id.classroutine:
                intent = new Intent(context, Routine.class);
                startActivity(intent);
                finish();
                break;
            case R.id.syllubus:
                // Syllubus is started without finish, so Back from it returns to this list.
                intent = new Intent(context, Syllubus.class);
                startActivity(intent);
                break;
        }

        // Runs after every case, including the notice case, whose dialog stays open after the
        // drawer closes.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does Back leave the
        // activity.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    SessionPrefs session;
    /**
     * IDs of the list's column headings. onCreate gives each the semi-bold face, so every ID must
     * exist in activity_payment_list, or findViewById returns null and the typeface call throws.
     */
    Integer[] textViewIds = new Integer[]{R.id.Sl, R.id.PaymentTitle, R.id.TransactionID, R.id.Amount,
            R.id.month, R.id.year, R.id.ExpireDate, R.id.Status, R.id.Action};
    PrefHelper helper;
    /**
     * Order matters: payments, listView, requestQueue and requestBody are all set before
     * loadPayments, because the task's request and its response listener use them. The drawer and
     * header are set up afterwards, while the request may still be in flight.
     */
    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.activity_payment_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new SessionPrefs(Payment_list.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;
        setTitle("Payment List");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        payments = new ArrayList<PaymentItem>();
        helper = new PrefHelper(this);
        listView = findViewById(R.id.listviewpd);

        requestQueue = Volley.newRequestQueue(this);

        for (int i = 0; i < textViewIds.length; i++) {
            ((TextView) findViewById(textViewIds[i])).setTypeface(getSemiBoldTypeface());
        }

        requestBody = helper.buildUserParams();

        // The date parts are captured once. currentMonth is zero-based like the expire month
        // parsed later, and dayOfMonth and currentYear appear with it in the response listener's
        // date0 log line.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        dayOfMonth = calendar.get(calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(calendar.MONTH);
        currentYear = calendar.get(calendar.YEAR);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Holds the same value as System.currentTimeMillis, stored as now so that every entry is
        // judged against one instant.
        now = Long.parseLong(System.currentTimeMillis() + "");

        today = simpleDateFormat.format(date);
        Log.e("current", now + "");


        loadPayments();



        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks the menu item at index 3 as the checked entry for this screen.
        navigationView.getMenu().getItem(3).setChecked(true);


        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        headerView = navigationView.getHeaderView(0);
        Menu m = navigationView.getMenu();
        // Every item except the last gets the menu_image action view and the helper's font, and an
        // item's sub-items get the font too. With seven items, indexes 0 to 5 are styled and index
        // 6 is left as it is.
        for (int i = 0; i < m.size() - 1; i++) {
            MenuItem mi = m.getItem(i).setActionView(R.layout.menu_image);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    helper.applyMenuFont(subMenuItem);
                }
            }
            helper.applyMenuFont(mi);
        }

        nameView = headerView.findViewById(R.id.name);
        classView = headerView.findViewById(R.id.classn);
        rollView = headerView.findViewById(R.id.classroll);
        // The header shows the name, class and class roll stored in preferences.
        nameView.setText(helper.getPref("name"));
        classView.setText(helper.getPref("class"));
        rollView.setText(helper.getPref("class_roll"));

        String img = helper.getPref("image");
        String gender = helper.getPref("gender");

        // When the stored path is anything other than the fixed prefix string, Glide loads it with
        // rounded corners. When it equals that prefix, no personal photo is loaded: a drawable
        // chosen by gender is shown, and a toast reports the missing picture.
        if (!img.equalsIgnoreCase("http://school.example/smsadmin/uploads/std_photo/")) {
            Glide
                    .with(this)
                    .load(img)
                    .transform(new RoundedCornersTransform(this, 15, 1))
                    .into(((ImageView) headerView.findViewById(R.id.imageView)));
        } else {
            // Any gender other than female, compared without regard to case, gets the download
            // drawable.
            if (gender.equalsIgnoreCase("female"))
                Glide
                        .with(this)
                        .load(R.drawable.female)
                        .transform(new RoundedCornersTransform(this, 15, 1))
                        .into(((ImageView) headerView.findViewById(R.id.imageView)));
            else
                Glide
                        .with(this)
                        .load(R.drawable.download)
                        .transform(new RoundedCornersTransform(this, 15, 1))
                        .into(((ImageView) headerView.findViewById(R.id.imageView)));
            Toast.makeText(this, "No Picture Found", Toast.LENGTH_LONG).show();

        }
    }

    //Create Option Menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated optionmenu appear in the toolbar.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menu);
        return true;
    }

    /**
     * The toolbar's home arrow just finishes this activity. Logout sets the session status to
     * false, opens Login and calls finishAffinity, which finishes this activity and the ones below
     * it in the task, so Back cannot return to the logged-in screens.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                finish();
                break;
            case R.id.Changepass:
                startActivity(new Intent(this, ChangePass.class));
                break;
            case R.id.Logout:
                session.setStatus(false);
                Intent in = new Intent(this, Login.class);
                startActivity(in);
                finishAffinity();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * onPreExecute runs on the main thread and shows the progress dialog. doInBackground only
     * builds and queues a Volley request and returns null at once. Volley then calls the response
     * or error listener on the main thread, and each listener dismisses the dialog, so it stays up
     * until the server answers or the request fails.
     */
    class FetchPaymentsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Payment_list.this);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setIndeterminate(false);
            // Not cancelable, so Back cannot close it; only the listeners below do.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // POSTs the user parameters to ApiUrls.paymentListUrl and expects a JSON array of
            // payment objects.
            Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, ApiUrls.paymentListUrl, requestBody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            final JSONArray PostitemsArry = response;
                            Log.e("re", PostitemsArry.toString());

                            // Walks the array from the last index to the first, so the list shows
                            // entries in reverse server order: an array holding January, February
                            // and March appears as March, February, January.
                            for (int i = PostitemsArry.length() - 1; i >= 0; i--) {
                                try {
                                    // A missing expire_date becomes an empty string, which then
                                    // fails to parse below.
                                    expireDateText = PostitemsArry.getJSONObject(i).getString("expire_date");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    expireDateText = "";
                                }
                                // Expire dates are read with the pattern yyyy-MM-dd; text in any
                                // other shape takes the ParseException path.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    expireDate = simpleDateFormat.parse(expireDateText);
                                    expireTime = Long.parseLong(expireDate.getTime() + "");
                                    Log.e("expire", "" + expireTime);
                                } catch (ParseException e) {
                                    // No readable expire date: the entry counts as not overdue.
                                    e.printStackTrace();
                                    expireDate = new Date(now);
                                    expireTime = now;
                                }
                                // getDate and getMonth are the old Date accessors, giving the day
                                // of month and a zero-based month, while the year goes through
                                // DateFormat. The three values appear in the date0 log line.
                                expireDay = expireDate.getDate();
                                expireMonth = expireDate.getMonth();
                                expireYear = Integer.parseInt(DateFormat.format("yyyy", expireDate).toString());
                                Log.e("date", expireMonth + "");
                                String formateDate = new SimpleDateFormat("dd-MM-yyyy").format(expireDate);

                                try {
                                    // Maps the month strings 1 to 12 to English names by exact
                                    // match. A padded value such as 01, or any other text, gets
                                    // Bad Month Formate.
                                    if (PostitemsArry.getJSONObject(i).getString("month").equals("1")) {
                                        monthName = "January";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("2")) {
                                        monthName = "February";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("3")) {
                                        monthName = "March";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("4")) {
                                        monthName = "April";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("5")) {
                                        monthName = "May";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("6")) {
                                        monthName = "June";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("7")) {
                                        monthName = "July";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("8")) {
                                        monthName = "August";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("9")) {
                                        monthName = "September";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("11")) {
                                        monthName = "November";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("10")) {
                                        monthName = "October";
                                    } else if (PostitemsArry.getJSONObject(i).getString("month").equals("12")) {
                                        monthName = "December";
                                    } else
                                        monthName = "Bad Month Formate";

                                    // org.json's getString returns the text null for a JSON null,
                                    // so both a JSON null and the literal string null, in any
                                    // case, become an empty transaction ID.
                                    if (PostitemsArry.getJSONObject(i).getString("bank_transection_id").equalsIgnoreCase("null"))
                                        transactionId = "";
                                    else
                                        transactionId = PostitemsArry.getJSONObject(i).getString("bank_transection_id");


                                    // Any status other than paid, compared without regard to case,
                                    // takes the branch that normalises the amount and passes a
                                    // fine value. A paid entry keeps its amount text as sent, only
                                    // trimmed.
                                    if (!PostitemsArry.getJSONObject(i).getString("pay_status").equalsIgnoreCase("paid")){
                                        // Commas are removed before parsing, so 1,500.00 becomes
                                        // 1500.00, parses to 1500.0, and is stored in the item as
                                        // the text 1500.0.
                                        String editedAmount = PostitemsArry.getJSONObject(i).getString("amount").trim().replace(".", ".").replace(",", "");
                                        amount = Float.parseFloat(editedAmount);

                                        Log.e("date0", currentMonth + "," + expireMonth + "," + dayOfMonth + "," + expireDay + "," + currentYear + "," + expireYear);
                                        if (now > expireTime) {
                                            float f = 0;
                                            amount += f;
                                            fine = 0;
                                            Log.e("in", "" + amount);
                                        }


                                        // This form takes one more argument than the paid form:
                                        // fine, passed between expire_date and the month as text,
                                        // which is 0 while fine stays 0.
                                        currentPayment = new PaymentItem(PostitemsArry.getJSONObject(i).getString("payment_id"),
                                                "Monthly Fee", transactionId, "" + amount, PostitemsArry.getJSONObject(i).getString("month"),
                                                monthName, PostitemsArry.getJSONObject(i).getString("year"), PostitemsArry.getJSONObject(i).getString("pay_type"),
                                                PostitemsArry.getJSONObject(i).getString("pay_status"), PostitemsArry.getJSONObject(i).getString("expire_date"),
                                                "" + fine,
                                                PostitemsArry.getJSONObject(i).getString("month"));
                                    } else currentPayment = new PaymentItem
                                            (PostitemsArry.getJSONObject(i).getString("payment_id"),
                                                    "Monthly Fee", transactionId,
                                                    PostitemsArry.getJSONObject(i).getString("amount").trim(),
                                                    PostitemsArry.getJSONObject(i).getString("month"), monthName,
                                                    PostitemsArry.getJSONObject(i).getString("year"), PostitemsArry.getJSONObject(i).getString("pay_type"),
                                                    PostitemsArry.getJSONObject(i).getString("pay_status"),
                                                    PostitemsArry.getJSONObject(i).getString("expire_date"),
                                                    PostitemsArry.getJSONObject(i).getString("month"));

                                } catch (JSONException e) {
                                    // An entry that lacks a field is left out.
                                    e.printStackTrace();
                                    continue;
                                }
                                // Every complete entry is appended to the activity's shared list.
                                payments.add(currentPayment);
                            }

                            // A new adapter over the whole shared list is bound after the loop, so
                            // the list view shows all entries at once rather than row by row.
                            adapter = new PaymentAdapter(Payment_list.this, payments);
                            listView.setAdapter(adapter);

                            progressDialog.dismiss();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the list keeps whatever it showed before, and only the
                            // dialog is closed.
                            progressDialog.dismiss();

                        }
                    });

            // Each attempt waits up to 50000 milliseconds for the server.
            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                // No retry: the error goes on to the error listener, which closes the dialog.
                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // Queuing the request is all the background step does; results arrive later through
            // the listeners above.
            requestQueue.add(jsonArrayRequest);
            // Empties the queue's response cache right after the request is queued.
            requestQueue.getCache().clear();
            return null;
        }
    }

}

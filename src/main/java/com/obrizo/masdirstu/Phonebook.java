/*
 * Shows a list of contacts fetched from the server on a screen with a navigation drawer, a student
 * header and an options menu. onCreate sets up the toolbar and request queue, starts
 * ContactLoader, and fills the drawer header from values stored by PrefHelper. ContactLoader
 * attaches an adapter over the shared contacts list on the main thread. It then queues a Volley
 * POST whose response handler appends one Contact per entry of the contact_info array and
 * refreshes the adapter. Drawer selections open other screens and mostly finish this one, while
 * the options menu handles logout, password change and up navigation.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.model.Contact;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Phonebook extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Backing list shared by the adapter, the response handler that appends to it, and the row
     * click handler that reads it by position; nothing in this class clears it.
     */
    ArrayList<Contact> contacts;
    /**
     * Alias of the activity for use inside anonymous listeners, where this refers to the listener
     * rather than the activity.
     */
    Context context = this;
    PhoneBookAdapter adapter;
    Toolbar toolbar;
    PrefHelper appHelper;
    TextView nameView, classView, rollView;
    SessionPrefs sessionManager;
    View headerView;
    /**
     * Created in onCreate before ContactLoader executes, because doInBackground queues the contact
     * request on it.
     */
    RequestQueue requestQueue;
    /**
     * Created and shown in onPreExecute, and dismissed from doInBackground and from the request's
     * error handler.
     */
    ProgressDialog progressDialog;
    ListView contactList;
    TextView ndView,numView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebook);
        contactList = (ListView) findViewById(R.id.phonebook);
        contacts = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ndView = (TextView) findViewById(R.id.nd);
        numView = (TextView) findViewById(R.id.num);
        ndView.setTypeface(getSemiBoldTypeface());
        numView.setTypeface(getSemiBoldTypeface());

        appHelper=new PrefHelper(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Contact List");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        requestQueue = Volley.newRequestQueue(this);

        // execute runs onPreExecute synchronously on the main thread, so the adapter is attached
        // before the rest of onCreate continues.
        new ContactLoader().execute();
        //navigatin view manage
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();
        sessionManager=new SessionPrefs(this);
        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setCheckedItem(R.id.contuct);


        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        final Menu m = navigationView.getMenu();
        // Styles every top-level item except the last: each gets the menu_image action view and
        // the menu font, and any submenu has each child restyled too. With 10 items, indexes 0 to
        // 8 are styled.
        for (int i = 0; i < m.size() - 1; i++) {
            MenuItem mi = m.getItem(i);
            // setActionView returns the same item, so menuItem and mi refer to one entry.
            MenuItem menuItem =  mi.setActionView(R.layout.menu_image);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);

                    appHelper.applyMenuFont(subMenuItem);

                }
            }

            appHelper.applyMenuFont(menuItem);
        }

        headerView = navigationView.getHeaderView(0);
        nameView = (TextView) headerView.findViewById(R.id.name);
        classView = (TextView) headerView.findViewById(R.id.classn);
        rollView = (TextView) headerView.findViewById(R.id.classroll);
        nameView.setText(appHelper.getPref("name"));
        classView.setText(appHelper.getPref("class"));
        rollView.setText(appHelper.getPref("class_roll"));
        String gender = appHelper.getPref("gender");
        String imageUrl = appHelper.getPref("image");
        // Any stored image value other than this fixed folder URL, compared ignoring case, is
        // loaded as the photo. An equal value is treated as having no photo, so a bundled drawable
        // chosen by gender is shown and a toast says so.
        if (!(imageUrl.equalsIgnoreCase("http://school.example/smsadmin/uploads/std_photo/"))) {

            Glide.with(this).load(imageUrl).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
        } else {
            // Any gender value other than female, compared ignoring case, gets the default
            // drawable.
            if(gender.equalsIgnoreCase("female")) {

                Glide.with(this).load(R.drawable.female).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView) headerView.findViewById(R.id.imageView));
            }else{
                Glide.with(this).load(R.drawable.download).transform(new RoundedCornersTransform(this, 15, 1)).into((ImageView)  headerView.findViewById(R.id.imageView));
            }
            Toast.makeText(this, "No Picture Found", Toast.LENGTH_LONG).show();
        }
        // Tapping a row only attaches a click handler to that row's call icon. A later tap on that
        // icon opens the dialer for the contact at the tapped position, read from contacts at the
        // moment of the icon tap.
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                ImageView callImage = (ImageView)view.findViewById(R.id.call);
                callImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // but does not place the call.
                        intent.setData(Uri.parse("tel:" + contacts.get(j).getMobileNo()));
                        startActivity(intent);

                    }
                });
            }
        });
    }

    /**
     * Each recognised item starts its screen and, except for syllubus, finishes this activity. The
     * notice item instead shows a chooser dialog whose buttons do the starting and finishing.
     * Every path ends by closing the drawer and returning true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        Intent intent;
        // Handle navigation view item clicks here.

        int id = menuItem.getItemId();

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

        }  else if (id == R.id.notice) {
          // The dialog is created and shown before the button listeners are set, so each listener
          // can dismiss it. Each button opens Notice with a noticeFor extra of general or personal
          // and finishes this screen.
          final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
          final View view = getLayoutInflater().inflate(R.layout.alart_dialog, null);
          Button general = (Button) view.findViewById(R.id.general);
          Button personal = (Button) view.findViewById(R.id.personal);
          TextView textView = (TextView) view.findViewById(R.id.ps);
          textView.setTypeface(getSemiBoldTypeface());
          personal.setTypeface(getRegularTypeface());
          general.setTypeface(getRegularTypeface());
          dialog.setView(view);
          final android.app.AlertDialog alertDialog = dialog.create();
          alertDialog.show();
          general.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent2 = new Intent(context, Notice.class);
                  intent2.putExtra("noticeFor", "general");
                  startActivity(intent2);
                  finish();

                  alertDialog.dismiss();
              }
          });
          personal.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent2 = new Intent(context, Notice.class);
                  intent2.putExtra("noticeFor", "personal");
                  startActivity(intent2);
                  finish();
                  alertDialog.dismiss();
              }
          });


      }

        else if (id == R.id.attendance) {
            // The helper's loadAttendance runs before the attendance screen is started.
            appHelper.loadAttendance();
            intent = new Intent(context, attendance.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.result) {

            intent = new Intent(context, Result.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.contuct) {


            // Selecting this screen's own entry starts a fresh instance and finishes the current
            // one, which fetches the contacts again.
            intent = new Intent(context, Phonebook.class);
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

        } else if(id == R.id.classroutine){
            intent = new Intent(context,Routine.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.syllubus) {
            // With no finish here, this screen stays beneath the syllubus screen and is shown
            // again on back.
            intent = new Intent(context, Syllubus.class);
             startActivity(intent);

        }
        // Also runs on the notice path, so the chooser dialog stays open while the drawer closes.
        DrawerLayout d = (DrawerLayout) findViewById(R.id.drawer_layout);
        d.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Back closes an open drawer first; only with the drawer already closed does it fall through
     * to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The type parameters carry nothing: no arguments or progress are passed, and doInBackground
     * returns null.
     */
    class ContactLoader extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Phonebook.this);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.setIndeterminate(false);
            // Not cancellable by the user, so the dialog stays up until code dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The response handler calls notifyDataSetChanged on this adapter, so it is set here,
            // on the main thread, before the request is queued.
            adapter = new PhoneBookAdapter(Phonebook.this, contacts);

            contactList.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... arg0) {


            // The request has no body and is only queued here. Volley delivers onResponse later on
            // the main thread, which is why the handler can add to contacts and notify the adapter
            // directly.
            final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.allContactListUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        // Each entry needs name, designation and mobile_no strings. A missing key
                        // throws JSONException, which ends the loop but keeps contacts already
                        // added. With three entries where the second lacks designation, only the
                        // first is listed.
                        JSONArray jsonArray = response.getJSONArray("contact_info");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String name = jsonArray.getJSONObject(i).getString("name");
                            String designation = jsonArray.getJSONObject(i).getString("designation");
                            String mobile_no = jsonArray.getJSONObject(i).getString("mobile_no");


                            Contact contact = new Contact(name, designation, mobile_no);
                            contacts.add(contact);
                            // The adapter is notified after each appended contact rather than once
                            // after the loop.
                            adapter.notifyDataSetChanged();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole response is logged after parsing, whether or not parsing threw.
                    Log.e("responce", "" + response);


                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("eoro", "" + error);

                    progressDialog.dismiss();


                }

            });

            requestQueue.add(jsonRequest);
            // Clears the queue's response cache right after the request is added.
            requestQueue.getCache().clear();

            progressDialog.dismiss();
            return null;
        }


    }
    /**
     * Inflates the options menu whose Logout and Changepass items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.Logout:
                // Logout clears the session status flag, opens Login and finishes every activity
                // in this task's affinity, so back cannot return to the signed-in screens.
                sessionManager.setStatus(false);
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                finishAffinity();
                return true;
            case R.id.Changepass:
                // Change password opens on top of this screen without finishing it.
                startActivity(new Intent(this, ChangePass.class));
                return true;
            case android.R.id.home:
                // The toolbar's home button simply closes this screen.
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}

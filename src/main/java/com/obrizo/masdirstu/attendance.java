/*
 * Attendance screen. It reads the counts saved earlier under today, working_days, total_attendance
 * and absent, then shows them as text and as a present/absent pie chart. It marks today as absent
 * when the today count is 0 and greets the student by the last word of the saved name. It also
 * sets up the navigation drawer, whose selections open other screens and usually finish this one;
 * styles every drawer item with the semibold font through PrefHelper; and fills the drawer header
 * from saved profile values. The counts must already be saved as numbers before this screen opens,
 * because onCreate parses them directly.
 */
package com.obrizo.masdirstu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class attendance extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * helloText first holds the greeting view in the main layout; onCreate later rebinds it to the
     * name view in the drawer header.
     */
    TextView presentStatusText,helloText,statusText,totalAttendanceText,absentText,workingDaysText,classText,rollText;
    Toolbar toolbar;
    SessionPrefs session;
    /**
     * Both are bound to this activity and read the same default preferences.
     */
    PrefHelper helper;
    PrefHelper prefs;
    PieChart pieChart;
    /**
     * Copied once from preferences in onCreate and not refreshed while the screen stays open.
     */
    int totalAttendance,absent,workingDays,today;
    ImageView emoticonView;
    RequestQueue requestQueue;
    View navHeader;


    /**
     * Most items open their screen and finish this one, while notice and syllabus behave
     * differently. The drawer is closed afterwards, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent in;
        if (id == R.id.dash) {
            in = new Intent(this, Home.class);
            startActivity(in);
            finish();
        } else if (id == R.id.profile) {
            in = new Intent(this, Profile.class);
            startActivity(in);
            finish();

        } else if (id == R.id.payment) {
            in = new Intent(this, Payment_list.class);
            startActivity(in);
            finish();

        } else if (id == R.id.notice) {
            // Notice does not navigate directly. It shows a dialog whose two buttons open the
            // notice screen with noticeFor set to general or personal, then finish this screen and
            // close the dialog.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            View dialogview = getLayoutInflater().inflate(R.layout.alart_dialog , null);

            final Button general = dialogview.findViewById(R.id.general);
            final Button personal = dialogview.findViewById(R.id.personal);
            TextView dailog_title=(TextView)dialogview.findViewById(R.id.ps);
            dailog_title.setTypeface(getSemiBoldTypeface());
            personal.setTypeface(getRegularTypeface());
            general.setTypeface(getRegularTypeface());
            final AlertDialog dialog;
            alert.setView(dialogview);
            dialog = alert.create();
            dialog.show();
            general.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(attendance.this, Notice.class);
                    in.putExtra("noticeFor", "general");
                    startActivity(in);
                    finish();
                    dialog.dismiss();
                }
            });
            personal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(attendance.this, Notice.class);
                    in.putExtra("noticeFor", "personal");
                    startActivity(in);
                    finish();
                    dialog.dismiss();
                }
            });

        } else if (id == R.id.attendance) {
            // Starts a fresh attendance fetch and at once reopens this screen. The new instance
            // reads whatever counts are saved at that moment, since the fetch stores its results
            // only when the response arrives.
            prefs.loadAttendance();
            in = new Intent(this, attendance.class);
            startActivity(in);
            finish();

        } else if (id == R.id.result) {
            in = new Intent(this, Result.class);
            startActivity(in);
            finish();

        } else if (id == R.id.contuct) {
            in = new Intent(this, Phonebook.class);
            startActivity(in);
            finish();

        } else if (id == R.id.booklist) {
            in = new Intent(this, Book_list.class);
            startActivity(in);
            finish();

        } else if (id == R.id.contuct) {
            in = new Intent(this, Phonebook.class);
            startActivity(in);
            finish();

        } else if (id == R.id.booklist) {
            in = new Intent(this, Book_list.class);
            startActivity(in);
            finish();

        } else if (id == R.id.note) {
            in = new Intent(this, Note.class);
            startActivity(in);
            finish();

        }
        else if (id == R.id.classroutine) {
            in=new Intent(this,Routine.class);
            startActivity(in);
            finish();

        }
        else if (id == R.id.syllubus) {
            // Unlike the other items, this one leaves the current screen open beneath the syllabus
            // screen.
            in=new Intent(this,Syllubus.class);
            startActivity(in);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already
     * closed.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        helper=new PrefHelper(this);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_home, null, false);
        workingDaysText=(TextView)findViewById(R.id.twdn);
        totalAttendanceText=(TextView)findViewById(R.id.tan);
        absentText=(TextView)findViewById(R.id.totalpresent);
        helloText=(TextView)findViewById(R.id.twd);
        statusText=(TextView)findViewById(R.id.std);
        presentStatusText=(TextView)findViewById(R.id.presentt);
        emoticonView=(ImageView)findViewById(R.id.emo);
        TextView h1=(TextView)findViewById(R.id.h1);
        TextView h2=(TextView)findViewById(R.id.h2);
        TextView h3=(TextView)findViewById(R.id.h3);
        TextView h4=(TextView)findViewById(R.id.h4);
        TextView h5=(TextView)findViewById(R.id.h5);
        h1.setTypeface(getSemiBoldTypeface());
        h2.setTypeface(getSemiBoldTypeface());
        h3.setTypeface(getLightTypeface());
        h4.setTypeface(getLightTypeface());
        h5.setTypeface(getLightTypeface());
        statusText.setTypeface(getMediumTypeface());
        presentStatusText.setTypeface(getSemiBoldTypeface());
        helloText.setTypeface(getSemiBoldTypeface());
        absentText.setTypeface(getSemiBoldTypeface());
        totalAttendanceText.setTypeface(getSemiBoldTypeface());
        workingDaysText.setTypeface(getSemiBoldTypeface());
        requestQueue= Volley.newRequestQueue(this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        session=new SessionPrefs(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Attendance");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        prefs=new PrefHelper(this);
        // Each count is parsed from its saved string; a key that was never saved yields the
        // placeholder text, which Integer.parseInt rejects with NumberFormatException.
        totalAttendance=Integer.parseInt(prefs.getPref("total_attendance"));
        absent=Integer.parseInt(prefs.getPref("absent"));
        workingDays=Integer.parseInt(prefs.getPref("working_days"));
        today=Integer.parseInt(prefs.getPref("today"));
        // Splits the saved full name on single spaces and greets with the last piece. For a
        // three-word name the third word is shown, and a name with no spaces is shown whole.
        List<String> str1=Arrays.asList(prefs.getPref("name").split(" "));
        helloText.setText("Hello! "+str1.get(str1.size()-1));
        // Only the absent state is set here; when today is non-zero, the layout's default image
        // and texts remain.
        if(today==0){
            emoticonView.setImageResource(R.drawable.absent);
            presentStatusText.setText("Absent");
            presentStatusText.setBackgroundResource(R.drawable.attendaceab);
            statusText.setText("You are Absent Today...");
        }
        Log.e("status",(totalAttendance)+", "+absent+" ,"+workingDays+","+today);
        workingDaysText.setText(""+workingDays);
        totalAttendanceText.setText(""+totalAttendance);
        absentText.setText(""+absent);
        pieChart=(PieChart)findViewById(R.id.piechart);
        // Slices show percentages of the total; for 18 present and 2 absent they read 90% and 10%.
        pieChart.setUsePercentValues(true);
        pieChart.setEntryLabelTypeface(getRegularTypeface());
        pieChart.setCenterTextTypeface(getRegularTypeface());
        pieChart.setCenterText("Attendance   Status");
        pieChart.setCenterTextSize(15);
        // Animates both axes over 2000 ms each when the chart first draws.
        pieChart.animateXY(2000,2000);
        pieChart.getHoleRadius();
        List<PieEntry> entries = new ArrayList<>();
        PieEntry presentEntry=new PieEntry(totalAttendance,"Present");
        PieEntry absentEntry=new PieEntry(absent,"Absent");
        entries.add(presentEntry);
        entries.add(absentEntry);
        pieChart.getDescription().setEnabled(false);
        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colors are assigned in entry order, so the first goes to Present and the second to
        // Absent.
        int[] colors = new int[]{Color.parseColor("#3FBD2E"), Color.parseColor("#EE534F")};
        dataSet.setColors(ColorTemplate.createColors(colors));
        PieData data = new PieData(dataSet);
        pieChart.setData(data);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation button to the drawer; syncState makes the icon match
        // whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu1 = navigationView.getMenu();
        // Assumes the attendance entry is the fifth top-level item of the drawer menu (index 4)
        // and checks it to highlight the current screen.
        MenuItem attendanceItem = menu1.getItem(4);
        attendanceItem.setChecked(true);
        NavigationMenuView navMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        Menu m = navigationView.getMenu();
        // Applies the font to every top-level item and to each item of its submenu, if it has one;
        // only one level of nesting is visited.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    helper.applyMenuFont(subMenuItem);
                }
            }

            helper.applyMenuFont(mi);
        }
        // The header belongs to the NavigationView, so these lookups must use the header view
        // rather than the activity layout.
        navHeader = navigationView.getHeaderView(0);
        helloText = (TextView) navHeader.findViewById(R.id.name);
        classText = (TextView) navHeader.findViewById(R.id.classn);
        rollText = (TextView) navHeader.findViewById(R.id.classroll);
        helloText.setText(helper.getPref("name"));
        classText.setText(helper.getPref("class"));
        rollText.setText(helper.getPref("class_roll"));
        String image = helper.getPref("image");
        String gender= helper.getPref("gender");
        // A saved image equal to the bare upload folder path, with no file name after it, counts
        // as no photo. In that case a bundled picture chosen by gender is shown and a toast
        // reports it; otherwise the saved URL is loaded.
        if (image.equalsIgnoreCase("http://school.example/smsadmin/uploads/std_photo/")) {
            if(gender.equalsIgnoreCase("female")){
                Glide.with(this).load(R.drawable.female).transform(new RoundedCornersTransform(this,15, 1)).into((ImageView) navHeader.findViewById(R.id.imageView));
            }
            else {
                Glide.with(this).load(R.drawable.download).transform(new RoundedCornersTransform(this,15, 1)).into((ImageView) navHeader.findViewById(R.id.imageView));
            }
            Toast.makeText(attendance.this, "No Picture Found", Toast.LENGTH_LONG).show();

        } else {
            Glide.with(this).load(image).transform(new RoundedCornersTransform(this,15, 1)).into((ImageView) navHeader.findViewById(R.id.imageView));
        }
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

        // Same actions as BaseActivity's handler: change password, logout (which clears the
        // session and closes this activity and those below it), and up, which finishes this
        // screen.
        switch (id) {
            case R.id.Changepass:
                Intent intent = new Intent(this, ChangePass.class);
                startActivity(intent);
                return true;
            case R.id.Logout:
                session.setStatus(false);
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                finishAffinity();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

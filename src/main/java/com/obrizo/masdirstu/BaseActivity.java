/*
 * Shared base for screens: it loads the app's bundled fonts from assets, formats today's date,
 * installs the layout's toolbar, shows a blocking loading dialog and handles the options menu
 * (change password, logout, up). Subclasses must call setContentView before showToolbar, because
 * it looks up the toolbar view by id. Each typeface getter reads the font file again on every
 * call, so a screen that styles many views pays one asset load per call.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//this is a Base Activity class
public class BaseActivity extends AppCompatActivity {
    /**
     * Each holds the most recently loaded font of one weight, is written only by its own getter,
     * and is null until that getter has run once.
     */
    Typeface semiBoldTypeface, regularTypeface, lightTypeface, mediumTypeface;

    /**
     * Sets the calendar to its own year, month and day, which leaves the time of day unchanged,
     * then formats the result as two-digit day, two-digit month and four-digit year joined by
     * hyphens, in the device's default locale and time zone.
     */
    public String getTodayDate() {
        Calendar calender = Calendar.getInstance();
        calender.set(calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
        Date date = calender.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        return formatter.format(date);


    }

    public Typeface getLightTypeface() {
        lightTypeface = Typeface.createFromAsset(getAssets(), "Sofia Pro Light.ttf");
        return lightTypeface;

    }

    public Typeface getMediumTypeface() {
        mediumTypeface = Typeface.createFromAsset(getAssets(), "Sofia Pro Medium.ttf");
        return mediumTypeface;
    }

    public Typeface getRegularTypeface() {
        regularTypeface = Typeface.createFromAsset(getAssets(), "Sofia Pro Regular.ttf");
        return regularTypeface;
    }

    public Typeface getSemiBoldTypeface() {
        semiBoldTypeface = Typeface.createFromAsset(getAssets(), "Sofia Pro SemiBold.ttf");
        return semiBoldTypeface;
    }

    /**
     * Sets the layout's toolbar as the action bar, with an up arrow and the given title.
     */
    protected void showToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Shows a loading dialog that the user cannot cancel; the request's listeners dismiss it.
     */
    protected ProgressDialog showLoading() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.Changepass) {
            startActivity(new Intent(this, ChangePass.class));
        } else if (id == R.id.Logout) {
            // Logout clears the saved session status and opens the login screen; finishAffinity
            // then closes this activity together with the ones below it in the task, so Back
            // cannot return to them.
            new SessionPrefs(this).setStatus(false);
            startActivity(new Intent(this, Login.class));
            finishAffinity();
        } else if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

package com.obrizo.masdirstu;

import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//this is a Base Activity class
public class BaseActivity extends AppCompatActivity {
    Typeface semiBoldTypeface, regularTypeface, lightTypeface, mediumTypeface;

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

}

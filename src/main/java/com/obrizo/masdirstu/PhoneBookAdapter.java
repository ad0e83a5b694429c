/*
 * Fills a list view with one row per contact, showing name, designation and mobile number. The
 * adapter stores the list it is given and reads it directly, so the row count and row contents
 * follow that same list. Each row gets two fonts loaded from the app's assets and a fade-in
 * animation.
 */
package com.obrizo.masdirstu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrizo.masdirstu.model.Contact;
import com.obrizo.nexus.R;

import java.util.ArrayList;

/**
 * Holds the context used to load assets, inflate rows and load the animation.
 */
public class PhoneBookAdapter extends BaseAdapter {
    Context context;
    ArrayList<Contact> contacts;

    public PhoneBookAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // Positions passed to getView run from 0 to this size minus one and index straight into
        // the list.
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both font files must be present in the assets folder under exactly these names.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Sofia Pro SemiBold.ttf");
        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf");
        // A new row is inflated on every call, so a recycled convertView passed in is replaced
        // rather than reused.
        convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phone_book_row, null);
        TextView name = convertView.findViewById(R.id.name);
        TextView designation = convertView.findViewById(R.id.designation);
        TextView number = convertView.findViewById(R.id.number);
        LinearLayout linearLayout = convertView.findViewById(R.id.lin);
        name.setTypeface(typeface);
        designation.setTypeface(typeface2);
        number.setTypeface(typeface);

        name.setText(this.contacts.get(position).getName());
        designation.setText(this.contacts.get(position).getDesignation());
        number.setText(this.contacts.get(position).getMobileNo());
        // The animation starts each time a row is bound, so rows fade in as they scroll into view.
        convertView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in));
        return convertView;
    }
}

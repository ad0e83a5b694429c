/*
 * Feeds a ListView with one result-sheet row per GradeItem: subject name, total, grade point and
 * grade letter. Each getView inflates a new row, tints even rows, sets fonts and text, then fades
 * the row in.
 */
package com.obrizo.masdirstu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrizo.masdirstu.model.GradeItem;
import com.obrizo.nexus.R;

import java.util.ArrayList;

public class GradeResultAdapter extends BaseAdapter {

    Context context;
    ArrayList<GradeItem> items;

    public GradeResultAdapter(Context context, ArrayList<GradeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View view, ViewGroup parent) {


        // Both faces are read from assets on every call. The semibold one marks the subject and
        // the letter; the regular one marks the total and the grade point.
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "Sofia Pro SemiBold.ttf");
        Typeface typeFace2 = Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf");
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.clforresult, null);

        final TextView Subject_name,total, gradpoint,greadletter;


        Subject_name = view.findViewById(R.id.Subject_name);
        total = view.findViewById(R.id.total);
        gradpoint = view.findViewById(R.id.gradpoint);
        greadletter = view.findViewById(R.id.greadletter);

        // Even positions (0, 2, ...) give the subject cell a stronger green and the other three
        // cells a paler green, striping the table. Odd rows keep the layout's background.
        if (position % 2 == 0) {
            Subject_name.setBackgroundColor(Color.parseColor("#b3ffaf"));
            total.setBackgroundColor(Color.parseColor("#E2EFD9"));
            gradpoint.setBackgroundColor(Color.parseColor("#E2EFD9"));
            greadletter.setBackgroundColor(Color.parseColor("#E2EFD9"));
        }

        Subject_name.setTypeface(typeFace1);
        total.setTypeface(typeFace2);
        gradpoint.setTypeface(typeFace2);
        greadletter.setTypeface(typeFace1);

        // Values go straight from the item's getters into the cells with no formatting.
        Subject_name.setText(items.get(position).getSubjectName());
        total.setText(items.get(position).getTotal());
        gradpoint.setText(items.get(position).getGradePoint());
        greadletter.setText(items.get(position).getGradeLetter());

        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // This runs on each getView, so rows fade in again when scrolled back into view.
        view.startAnimation(startAnimation);

        return view;
    }
}

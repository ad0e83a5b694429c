/*
 * Feeds a ListView with one class-schedule row per LessonInfo. getView splits the lesson title
 * into start and end times and separates each from its AM/PM marker. It shows the description and
 * link in the subject and teacher views. Every call inflates a new row, loads two asset fonts and
 * starts a fade-in.
 */
package com.obrizo.masdirstu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrizo.masdirstu.model.LessonInfo;
import com.obrizo.nexus.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassScheduleAdapter extends BaseAdapter {

    Context context;
    ArrayList<LessonInfo> items;

    public ClassScheduleAdapter(Context context, ArrayList<LessonInfo> items) {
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


        // The semibold face goes on the subject, both times and both markers. The regular face
        // goes on the teacher line.
        Typeface typeFace1 = Typeface.createFromAsset(context.getAssets(), "Sofia Pro SemiBold.ttf");
        Typeface typeFace2 = Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf");
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.tdaycl, null);

        final TextView sub, tech, time,timet,am,pm;
        CircleImageView img;
        final View v1;



        sub = view.findViewById(R.id.sub);
        tech = view.findViewById(R.id.teacher);
        time = view.findViewById(R.id.time);
        timet = view.findViewById(R.id.timet);
        img = view.findViewById(R.id.image);
        v1 = view.findViewById(R.id.view);
        am=view.findViewById(R.id.am);
        pm=view.findViewById(R.id.pm);


        sub.setTypeface(typeFace1);
        tech.setTypeface(typeFace2);
        time.setTypeface(typeFace1);
        timet.setTypeface(typeFace1);
        am.setTypeface(typeFace1);
        pm.setTypeface(typeFace1);


        // title holds a time range like "10:00AM-11:00AM"; the last two characters of each side are the AM/PM marker
        List<String> l = Arrays.asList(items.get(position).getTitle().split("-"));




        // The lesson's description fills the subject view and its link fills the teacher view.
        sub.setText(items.get(position).getDescription());
        tech.setText(items.get(position).getLink());
        // Precondition: the title contains "-" and each side has at least two characters,
        // otherwise l.get(1) or substring throws. Parts after a second "-" are ignored. Traced
        // through, "10:00AM-11:00AM" gives time "10:00", am "AM", timet "11:00" and pm "AM".
        time.setText(l.get(0).substring(0,l.get(0).length()-2));
        timet.setText(l.get(1).substring(0,l.get(1).length()-2));
        am.setText(l.get(0).substring(l.get(0).length()-2,l.get(0).length()));
        pm.setText(l.get(1).substring(l.get(1).length()-2,l.get(1).length()));

        // Rows 0, 2, 4 and so on get the green book icon and the blue line. Odd rows keep what the
        // layout declares.
        if (position % 2 != 1) {
            img.setImageResource(R.drawable.greenbook);
            v1.setBackgroundResource(R.drawable.blueline);
        }

        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        view.startAnimation(startAnimation);
        return view;
    }

}

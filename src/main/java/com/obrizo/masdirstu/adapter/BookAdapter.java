/*
 * Feeds a ListView with one row per map in the list. Each row shows the map's "title" and
 * "writer_name" values in two text views. Each getView call inflates a fresh row, applies the
 * regular asset font to both texts and plays a fade-in.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BookAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied, so the caller's later edits show up once the list redraws.
     * getCount follows its size.
     */
    ArrayList<HashMap<String, String>> items;

    public BookAdapter(Context context, ArrayList<HashMap<String, String>> items) {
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
    public View getView(int position, View view, ViewGroup parent) {


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view passed in is replaced, so every call returns a new row and nothing set on a
        // recycled row carries over.
        view = layoutInflater.inflate(R.layout.bookrow, null);

        TextView txt12, Stopped;
        txt12 = view.findViewById(R.id.NoticeTitle);
        Stopped = view.findViewById(R.id.Description);
        LinearLayout rel = view.findViewById(R.id.rel);
        View v1=view.findViewById(R.id.view);

            if (position % 2 != 0) {

            } else {

            }
        Stopped.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf"));
        txt12.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf"));
        txt12.setText(items.get(position).get("title"));
        Stopped.setText(items.get(position).get("writer_name"));
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // getView runs again whenever a row scrolls back into view, so the fade-in replays each
        // time.
        view.startAnimation(startAnimation);
        return view;
    }
}

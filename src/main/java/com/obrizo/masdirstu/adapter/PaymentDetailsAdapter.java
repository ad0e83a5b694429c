/*
 * Feeds a ListView with payment breakdown rows, each map giving a "head_title" label and an
 * "amount" value. Even rows are tinted. The final row is restyled as a footer with semibold white
 * text on corner-shaped backgrounds.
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

import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentDetailsAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> items;

    public PaymentDetailsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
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
        view = layoutInflater.inflate(R.layout.payment_details_row, null);

        TextView txt12, Stopped;
        txt12 = view.findViewById(R.id.NoticeTitle);
        Stopped = view.findViewById(R.id.Description);

        // Even positions (0, 2, ...) tint both cells; odd rows keep the layout background.
        if (position % 2 == 0) {
            txt12.setBackgroundColor(Color.parseColor("#F0F5F9"));
            Stopped.setBackgroundColor(Color.parseColor("#F0F5F9"));
        }
        Stopped.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf"));
        txt12.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf"));

        // This matches only the final position. With 3 items, position 2 is first tinted as an
        // even row and then restyled here, and this styling wins because it runs after the tint.
        if (items.size() == position + 1) {
            Stopped.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro SemiBold.ttf"));
            txt12.setTypeface(Typeface.createFromAsset(context.getAssets(), "Sofia Pro SemiBold.ttf"));
            Stopped.setTextColor(Color.parseColor("#ffffff"));
            txt12.setTextColor(Color.parseColor("#ffffff"));
            Stopped.setBackgroundColor(Color.parseColor("#028FE7"));
            txt12.setBackgroundColor(Color.parseColor("#028FE7"));
            // setBackgroundResource replaces the background that setBackgroundColor set above, so
            // the footer shows the left and right corner drawables.
            txt12.setBackgroundResource(R.drawable.botomleft);
            Stopped.setBackgroundResource(R.drawable.botomright);

        }

        // A missing key gives null from get, and setText(null) leaves the cell empty.
        txt12.setText(items.get(position).get("head_title"));
        Stopped.setText(items.get(position).get("amount"));

        // The fade-in replays on every getView, including when a row scrolls back in.
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        view.startAnimation(startAnimation);

        return view;
    }
}

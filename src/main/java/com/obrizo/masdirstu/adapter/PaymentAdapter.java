/*
 * Feeds a ListView with one payment row per PaymentItem, plus an Action button. The row shows
 * serial, title, transaction id, amount, month, year, expiry date and status. Tapping the button
 * starts PaymentDetailsActivity with the payment's id, status, fine, amount and month number as
 * extras. Each getView inflates a new row, stripes even rows, applies one asset font to every cell
 * and the button, and fades the row in.
 */
package com.obrizo.masdirstu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrizo.masdirstu.PaymentDetailsActivity;
import com.obrizo.masdirstu.model.PaymentItem;
import com.obrizo.nexus.R;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    Context context;
    ArrayList<PaymentItem> items;

    public PaymentAdapter(Context context, ArrayList<PaymentItem> items) {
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


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded from assets once per getView and shared by all eight text cells and the button.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "Sofia Pro Regular.ttf");
        view = layoutInflater.inflate(R.layout.payment_row12, null);

        TextView SL, PaymentTitle, TransactionID, Amount, month, year, ExpireDate, Status;

        Button Action;


        SL = view.findViewById(R.id.SL);
        PaymentTitle = view.findViewById(R.id.PaymentTitle);
        TransactionID = view.findViewById(R.id.TransactionID);
        Amount = view.findViewById(R.id.Amount);
        month = view.findViewById(R.id.month);
        year = view.findViewById(R.id.year);
        ExpireDate = view.findViewById(R.id.ExpireDate);
        Status = view.findViewById(R.id.Status);
        Action = view.findViewById(R.id.Action);


        // position is final so the anonymous listener can use it after getView returns.
        Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is fetched by index at tap time, not bind time. If the list shrank
                // since the row was built, get throws IndexOutOfBoundsException.
                PaymentItem paymentItem = items.get(position);
                Log.d("k", "UUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUU" + paymentItem.getPaymentId());
                Intent i = new Intent(context, PaymentDetailsActivity.class);
                // The detail screen receives each value only under these key names: "tamount"
                // carries the amount and "monthn" the month number. Renaming a key here means
                // renaming it where the extras are read.
                i.putExtra("paymentId", paymentItem.getPaymentId());
                i.putExtra("status", paymentItem.getStatus());
                i.putExtra("fine", paymentItem.getFine());
                i.putExtra("tamount", paymentItem.getAmount());
                i.putExtra("monthn", paymentItem.getMonthNumber());
                Log.e("month", paymentItem.getAmount() + "");
                context.startActivity(i);

            }
        });

        // Positions 0, 2, 4 and so on give all eight text cells a light tint. The Action button
        // keeps the look the layout gives it.
        if (position % 2 == 0) {

            SL.setBackgroundColor(Color.parseColor("#F0F5F9"));
            PaymentTitle.setBackgroundColor(Color.parseColor("#F0F5F9"));
            TransactionID.setBackgroundColor(Color.parseColor("#F0F5F9"));
            Amount.setBackgroundColor(Color.parseColor("#F0F5F9"));
            month.setBackgroundColor(Color.parseColor("#F0F5F9"));
            year.setBackgroundColor(Color.parseColor("#F0F5F9"));
            ExpireDate.setBackgroundColor(Color.parseColor("#F0F5F9"));
            Status.setBackgroundColor(Color.parseColor("#F0F5F9"));
        }

        // The serial is one-based: position 0 shows "1".
        SL.setText((position + 1) + "");
        PaymentTitle.setText(items.get(position).getTitle());
        TransactionID.setText(items.get(position).getTransactionId());
        Amount.setText(items.get(position).getAmount());
        month.setText(items.get(position).getMonth());
        year.setText(items.get(position).getYear());

        ExpireDate.setText(items.get(position).getExpireDate());
        Status.setText(items.get(position).getStatus());


        SL.setTypeface(typeFace);
        PaymentTitle.setTypeface(typeFace);
        TransactionID.setTypeface(typeFace);
        Amount.setTypeface(typeFace);
        month.setTypeface(typeFace);
        year.setTypeface(typeFace);

        ExpireDate.setTypeface(typeFace);
        Status.setTypeface(typeFace);
        Action.setTypeface(typeFace);

        // This runs again whenever a row is rebuilt on scroll, so rows fade in each time.
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        view.startAnimation(startAnimation);

        return view;
    }
}

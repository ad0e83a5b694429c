/*
 * Posts the payment id from the launching intent to the payment details URL and turns each
 * returned fee head into a head_title/amount map. It then appends a Total row whose amount comes
 * from the intent's tamount extra, not from adding up the rows. The maps go to
 * PaymentDetailsAdapter once the whole response is parsed.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.obrizo.masdirstu.adapter.PaymentDetailsAdapter;
import com.obrizo.nexus.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fee heads of one payment, started by PaymentAdapter's Action button, with the payment's
 * total as the last row.
 */
public class PaymentDetailsActivity extends BaseActivity {
    ProgressDialog progressDialog;
    ArrayList<HashMap<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        showToolbar("Payment Details");
        // Final so that the response listener can read the extras after onCreate has returned.
        final Intent intent = getIntent();
        final ListView listView = findViewById(R.id.list);
        progressDialog = showLoading();
        PrefHelper prefs = new PrefHelper(this);
        Volley.newRequestQueue(this).add(new JsonArrayRequest(Request.Method.POST, ApiUrls.paymentDetailsUrl,
                prefs.createJsonParam("payment_id", intent.getStringExtra("paymentId")), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A row missing head_title or amount throws and is skipped by the catch,
                        // so that head simply has no row.
                        addRow(response.getJSONObject(i).getString("head_title"), response.getJSONObject(i).getString("amount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Total is taken as given, never summed: with heads of 500 and 200 and a tamount
                // of 750, the list shows 500, 200 and 750.
                addRow("Total", intent.getStringExtra("tamount"));
                listView.setAdapter(new PaymentDetailsAdapter(PaymentDetailsActivity.this, rows));
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetailsActivity.this, "No Payment Details Found", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Builds a two-key map with the same keys as the response rows and appends it; insertion order
     * keeps Total as the last row.
     */
    private void addRow(String headTitle, String amount) {
        HashMap<String, String> row = new HashMap<>();
        row.put("head_title", headTitle);
        row.put("amount", amount);
        rows.add(row);
    }
}

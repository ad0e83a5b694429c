/*
 * Reads the stored class and section ids, posts them to the notebook list URL, and turns each
 * returned row into an Assignment whose fifth field is left empty. The finished list goes to
 * NoteAdapter. The loading dialog from showLoading is dismissed on both success and error.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.obrizo.masdirstu.adapter.NoteAdapter;
import com.obrizo.masdirstu.model.Assignment;
import com.obrizo.nexus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class's notes, each with a download button.
 */
public class Note extends BaseActivity {
    ProgressDialog progressDialog;
    ArrayList<Assignment> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        showToolbar("Note");
        final ListView listView = findViewById(R.id.list);
        PrefHelper prefs = new PrefHelper(this);
        JSONObject params = new JSONObject();
        try {
            // The getPref results are put as they are, so the server receives whatever PrefHelper
            // returns for these keys.
            params.put("class_id", prefs.getPref("class_id"));
            params.put("section_id", prefs.getPref("section_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog = showLoading();
        Volley.newRequestQueue(this).add(new JsonArrayRequest(Request.Method.POST, ApiUrls.notebookListUrl, params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A row missing any of the four keys throws and is skipped, so the list can hold
                // fewer items than the response has rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject row = response.getJSONObject(i);
                        // Fields in the order file name, subject, date and id; the trailing empty
                        // string fills Assignment's fifth argument.
                        notes.add(new Assignment(row.getString("file_name"), row.getString("subject_name"),
                                row.getString("date"), row.getString("id"), ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is set only after every row is parsed; an empty array gives an empty
                // list and no toast.
                listView.setAdapter(new NoteAdapter(Note.this, notes));
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any failed request shows this message, not only an empty result.
                Toast.makeText(Note.this, "No Note Found", Toast.LENGTH_LONG).show();
            }
        }));
    }
}

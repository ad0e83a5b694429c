/*
 * Loads the exam list for the stored class id into two parallel lists, ids and names, and shows
 * the names in a spinner. Choosing an entry looks up the id at the same position. That id is
 * posted with PrefHelper's user parameters to the result URL, and the grades that come back
 * replace the list view's contents. The selection listener is attached in onCreate before the exam
 * response arrives, so it is already in place when the adapter is set.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.obrizo.masdirstu.adapter.GradeResultAdapter;
import com.obrizo.masdirstu.model.GradeItem;
import com.obrizo.nexus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the class's exams in a spinner and shows the student's result of the picked one.
 */
public class Result extends BaseActivity {
    PrefHelper prefs;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    Spinner examSpinner;
    ListView listView;
    /**
     * examIds and examNames are filled in the same loop and must stay in the same order, because
     * one spinner position indexes both.
     */
    ArrayList<String> examIds = new ArrayList<>();
    ArrayList<String> examNames = new ArrayList<>();
    ArrayList<GradeItem> grades = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        showToolbar("Result");
        prefs = new PrefHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        examSpinner = findViewById(R.id.exam);
        listView = findViewById(R.id.list);
        progressDialog = showLoading();
        requestQueue.add(new JsonArrayRequest(Request.Method.POST, ApiUrls.examListUrl, prefs.createJsonParam("class_id", prefs.getPref("class_id")),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A row missing exam_id throws before either add, so that exam is left out
                        // of both lists.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                examIds.add(response.getJSONObject(i).getString("exam_id"));
                                examNames.add(response.getJSONObject(i).getString("exam_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Setting the adapter makes the spinner select position 0, which calls
                        // onItemSelected and loads the first exam's result without a tap; an empty
                        // list selects nothing.
                        examSpinner.setAdapter(new ArrayAdapter<>(Result.this, android.R.layout.simple_spinner_dropdown_item, examNames));
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Result.this, "No Exam Found", Toast.LENGTH_LONG).show();
                    }
                }));
        examSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the spinner, which is backed by examNames, and picks the id
                // in the same slot of examIds.
                loadResult(examIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loadResult(String examId) {
        // Starts from the user parameters and adds exam_id, so one request names both the student
        // and the exam.
        JSONObject params = prefs.buildUserParams();
        try {
            params.put("exam_id", examId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.add(new JsonArrayRequest(Request.Method.POST, ApiUrls.examResultUrl, params, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared on every response, so switching exams replaces the rows instead of
                // adding to them.
                grades.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject row = response.getJSONObject(i);
                        grades.add(new GradeItem(row.getString("subject_name"), row.getString("total"),
                                row.getString("grade_point"), row.getString("grade_letter")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built for each result; this request shows no loading dialog.
                listView.setAdapter(new GradeResultAdapter(Result.this, grades));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a toast appears on error, and the grades from the previous exam stay on
                // screen.
                Toast.makeText(Result.this, "No Result Found", Toast.LENGTH_LONG).show();
            }
        }));
    }
}

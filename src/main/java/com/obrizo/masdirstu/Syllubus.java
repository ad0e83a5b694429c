/*
 * Syllabus screen. On creation it sets up the toolbar, shows a loading dialog for one second and
 * POSTs the saved class id to the syllabus endpoint. The first entry of the response's list
 * supplies a file name, kept in syllabusImage. The download button hands a URL built from that
 * name to the system DownloadManager, but until the response has been parsed the field is null and
 * the button only shows a toast. The options menu offers change password, logout and up.
 */
package com.obrizo.masdirstu;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Syllubus extends AppCompatActivity {
    RequestQueue requestQueue;
    SessionPrefs session;
    Toolbar toolbar;
    PrefHelper prefs;
    Button downloadButton;
    ProgressDialog progressDialog;
    /**
     * Written by the response listener and read by the click listener; Volley delivers responses
     * on the main thread, so both run there.
     */
    String syllabusImage;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_syllubus);
        downloadButton=findViewById(R.id.sdownload);
        prefs=new PrefHelper(this);
        requestQueue= Volley.newRequestQueue(this);
        session=new SessionPrefs(this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Syllabus");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading Please wait.");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The body is {class_id: saved value}, so class_id must have been saved earlier, or the
        // placeholder string is sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.syllabusInfoUrl,prefs.createJsonParam("class_id",prefs.getPref("class_id")), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("res",response.toString());
                try {
                    JSONArray  jsonArray=response.getJSONArray("syllabus_list");
                    // Only the first entry is used. An empty or missing list throws JSONException,
                    // which is caught and leaves the field null.
                    syllabusImage=jsonArray.getJSONObject(0).getString("syllabus_image");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // A failure leaves syllabusImage null, so the button reports that nothing was found.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(jsonObjectRequest);
        requestQueue.getCache().clear();
        // The dialog closes after a fixed 1000 ms, whether or not the request has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
            }

        }, 1000);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no syllabus name yet: the request is pending, failed or found none
                if (syllabusImage == null) {
                    Toast.makeText(Syllubus.this, "No Syllabus Found", Toast.LENGTH_SHORT).show();
                    return;
                }
                DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The stored name is appended to a fixed download path exactly as received.
                Uri uri = Uri.parse("https://portal.example/school/index.php/syllabus_list/syllabus_download/"+syllabusImage);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setDescription("Downloading syllabus");
                // The system service runs the download in the background; this screen keeps no
                // handle to it.
                downloadmanager.enqueue(request);
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.Logout:
                session.setStatus(false);
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                // finishAffinity closes this screen and those below it in the task, so Back cannot
                // return to logged-in screens.
                finishAffinity();
                return true;
            case R.id.Changepass:
                Intent in=new Intent(this,ChangePass.class);
                startActivity(in);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

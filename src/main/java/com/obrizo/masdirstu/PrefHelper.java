/*
 * Stores strings in the default SharedPreferences, builds one-key JSON request bodies, applies a
 * menu font and fetches the student's attendance. loadAttendance runs FetchAttendanceTask:
 * onPreExecute shows a dialog, creates the queue and builds the body from the saved user id.
 * doInBackground then queues a Volley POST, and the response listener parses the counts into the
 * shared array and saves them as preferences. It extends AppCompatActivity, but the screens shown
 * create it with new and pass themselves as the context it works through.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefHelper extends AppCompatActivity{
    /**
     * Static, so all instances share it and each constructor call replaces it with the newest
     * context; every preference, asset and dialog call here goes through it.
     */
    static Context context;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    JSONObject params;
    int todayAttendance,workingDays,totalAttendance,absent;
    int[] counts;

    public PrefHelper(Context context) {
        this.context = context;
    }

    /**
     * Replaces the item's title with a copy that spans its full length in the semibold font,
     * loaded fresh from assets. The empty family name given to the span has no effect on drawing,
     * because the span sets the typeface directly.
     */
    protected void applyMenuFont(MenuItem mi) {
        Typeface font = Typeface.createFromAsset  (context.getAssets(),
                "Sofia Pro SemiBold.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("",  font), 0,
                mNewTitle.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }
    /**
     * Starts the attendance request and returns its counts (today, working days, present, absent):
     * zeros until the response arrives and fills them in.
     */
    public int[] loadAttendance(){
        counts = new int[4];
        new FetchAttendanceTask().execute();
        return counts;
    }
    public String getPref(String Key){
        // Returns the placeholder pref_not_saved when the key was never stored, so a caller that
        // parses numbers needs the key saved first.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Key,"pref_not_saved");
    }

    /**
     * Builds a body of the form {user_id: saved id}; if no id was saved, the placeholder string is
     * sent instead.
     */
    public JSONObject buildUserParams(){
        JSONObject params = new JSONObject();
        try {

            params.put(SessionKeys.userIdKey, getPref(SessionKeys.userIdKey));
            Log.e("sheard",params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    public JSONObject createJsonParam(String key,String value){
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
            Log.e("sheard",params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    public void savePref(String key,String value){
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key,value);
        // commit writes synchronously on the calling thread, so the value can be read as soon as
        // this returns.
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Any dialog still showing is dismissed and the reference dropped, both here and in
        // onResume.
        if ((this.progressDialog != null)
                && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        this.progressDialog = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        if ((this.progressDialog != null)
                && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        this.progressDialog = null;
    }
    class FetchAttendanceTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            // Only queues the request; the listeners run later on the main thread. params and
            // requestQueue must already have been set by onPreExecute.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.studentAttendanceUrl,params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(final JSONObject response) {
                    Log.e("responce",response.toString());
                    try {
                        // A missing key throws JSONException, and the remaining steps, the dialog
                        // dismissal included, are skipped.
                        todayAttendance=Integer.parseInt(response.getString("today_attendance"));
                        workingDays=Integer.parseInt(response.getString("working_days"));
                        totalAttendance=Integer.parseInt(response.getString("total_attendance"));
                        // Example: working_days 20 and total_attendance 18 give absent 2, so
                        // counts becomes {today, 20, 18, 2}.
                        absent=workingDays-totalAttendance;
                        // Copies into the array that loadAttendance already returned rather than
                        // replacing it, so a caller holding that reference sees the new values.
                        System.arraycopy(new int[]{todayAttendance,workingDays,totalAttendance,absent}, 0, counts, 0, 4);
                        savePref("today",todayAttendance+"");
                        savePref("working_days",workingDays+"");
                        savePref("total_attendance",totalAttendance+"");
                        savePref("absent",absent+"");
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            });
            requestQueue.add(jsonObjectRequest);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs as soon as doInBackground has queued the request, usually before the response
            // arrives.
            if ((progressDialog != null)
                    && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Please wait.");
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A new queue is created for every fetch.
            requestQueue = Volley.newRequestQueue(context);
            params =buildUserParams();
        }
    }
}

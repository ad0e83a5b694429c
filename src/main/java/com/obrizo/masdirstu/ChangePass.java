/*
 * Lets a logged-in user change their password. The button handler reads the three fields and
 * builds a JSON body from stored preferences and the typed values. It then checks the old password
 * against the locally saved one, the new one's length and its confirmation. Only when all three
 * checks pass does ChangePassTask show a blocking progress dialog and enqueue a Volley POST, and
 * the response or error callback dismisses that dialog. On a reply, the new password replaces the
 * saved one in PrefHelper, so the next change is checked against it.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePass extends AppCompatActivity {
    String newInput;
    String currentInput;
    /**
     * Copy of the password kept in PrefHelper under passwordKey, read again on every click; the
     * typed old password must equal it exactly.
     */
    String savedPassword;
    EditText oldPassword;
    EditText confirmPassword;
    EditText newPassword;
    /**
     * Rebuilt on every click and read later by ChangePassTask, so it holds the values from the
     * click that started the request.
     */
    JSONObject requestJson;
    PrefHelper prefs;
    SessionPrefs session;
    Button changeButton;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String confirmInput;

    private void bindViews() {
        this.oldPassword = findViewById(R.id.et_oldpass);
        this.newPassword = findViewById(R.id.et_newpass);
        this.confirmPassword = findViewById(R.id.et_conpass);
        this.changeButton = findViewById(R.id.btn_cp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        bindViews();
        this.session = new SessionPrefs(this);
        this.requestQueue = Volley.newRequestQueue(this);
        this.prefs = new PrefHelper(this);
        this.changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePass.this.currentInput = ChangePass.this.oldPassword.getText().toString();
                ChangePass.this.newInput = ChangePass.this.newPassword.getText().toString();
                ChangePass.this.confirmInput = ChangePass.this.confirmPassword.getText().toString();
                // The body is built before validation, so a rejected attempt still replaces
                // requestJson, but nothing is sent for it.
                ChangePass.this.requestJson = new JSONObject();
                try {
                    ChangePass.this.requestJson.put(SessionKeys.userIdKey, ChangePass.this.prefs.getPref(SessionKeys.userIdKey));
                    ChangePass.this.requestJson.put("user_name", ChangePass.this.prefs.getPref(SessionKeys.usernameKey));
                    ChangePass.this.requestJson.put("new_password", ChangePass.this.newInput);
                    ChangePass.this.requestJson.put("old_password", ChangePass.this.currentInput);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ChangePass.this.savedPassword = ChangePass.this.prefs.getPref(SessionKeys.passwordKey);
                // Checks run in order and stop at the first failure, each marking only its own
                // field. A wrong old password hides any length problem, and a five-character new
                // password such as abc12 is rejected before the confirmation is compared.
                if (!ChangePass.this.currentInput.equals(ChangePass.this.savedPassword)) {
                    ChangePass.this.oldPassword.setError("Not match with Current Password");
                } else if (ChangePass.this.newInput.length() < 6) {
                    ChangePass.this.newPassword.setError("minimum 6 character password");
                } else if (ChangePass.this.newInput.equals(ChangePass.this.confirmInput)) {
                    new ChangePassTask().execute();
                } else {
                    ChangePass.this.confirmPassword.setError("Confirm Password Not match");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionmenu, menu);
        return true;
    }

    class ChangePassTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until one of the Volley
            // callbacks below dismisses it.
            ChangePass.this.progressDialog = new ProgressDialog(ChangePass.this);
            ChangePass.this.progressDialog.setMessage("Loading Please wait.");
            ChangePass.this.progressDialog.setIndeterminate(false);
            ChangePass.this.progressDialog.setCancelable(false);
            ChangePass.this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This only enqueues the request. Volley sends it on its own threads and calls
                // back on the main thread, so the task returns null at once and the callbacks can
                // touch views directly.
                ChangePass.this.requestQueue.add(new JsonObjectRequest(Request.Method.POST, ApiUrls.changePasswordUrl, ChangePass.this.requestJson, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String message = response.getString("response");
                            Toast.makeText(ChangePass.this, message, Toast.LENGTH_LONG).show();
                            // Saves confirmInput, which validation made equal to newInput. Any
                            // reply with a response string counts as success, whatever its text;
                            // if that key is missing, only the dialog is dismissed and the fields
                            // keep their text.
                            ChangePass.this.prefs.savePref(SessionKeys.passwordKey, ChangePass.this.confirmInput);
                            ChangePass.this.confirmPassword.setText("");
                            ChangePass.this.newPassword.setText("");
                            ChangePass.this.oldPassword.setText("");
                            ChangePass.this.progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ChangePass.this.progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure, the saved password and the three fields
                        // stay unchanged.
                        Log.e("Error", error.toString());
                        ChangePass.this.progressDialog.dismiss();
                    }
                }));
                ChangePass.this.requestQueue.getCache().clear();
                return null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Choosing the change-password item here starts another ChangePass on top of this one.
        if (id == R.id.Changepass) {
            startActivity(new Intent(this, ChangePass.class));
            return true;
        } else if (id != R.id.Logout) {
            return super.onOptionsItemSelected(item);
        } else {
            // Logout clears the session status, opens Login and finishes this screen.
            this.session.setStatus(false);
            Intent i = new Intent(this, Login.class);
            startActivity(i);
            finish();
            return true;
        }
    }
}

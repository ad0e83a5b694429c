/*
 * Entry screen that skips straight to Home when SessionPrefs reports a stored signed-in status.
 * Otherwise it posts the typed user name and password as JSON with Volley. A response carrying the
 * user-id key counts as success: the id, name and password are saved through PrefHelper, the
 * session status is set, and Home replaces this screen. Any other response shows its "response"
 * text, and a Volley error shows a no-connection toast.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * The launcher. A signed-in student goes straight to Home; anyone else signs in with the user
 * name and password that the portal checks.
 */
public class Login extends AppCompatActivity {
    EditText usernameInput, passwordInput;
    Button loginButton;
    PrefHelper prefs;
    SessionPrefs session;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionPrefs(this);
        // Checked before setContentView, so a returning user never sees the login layout; finish
        // and return skip the rest of onCreate, which leaves the view fields unset.
        if (session.getStatus()) {
            startActivity(new Intent(this, Home.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        prefs = new PrefHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed, but the password is passed exactly as typed, so any
                // spaces in it are kept.
                signIn(usernameInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
    }

    private void signIn(final String username, final String password) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_name", username);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog can't be cancelled, which stops further taps while the request is pending;
        // both listeners below dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, ApiUrls.checkLoginUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // Success is judged only by whether the user-id key is present, not by any status
                // value in the answer.
                if (response.has(SessionKeys.userIdKey)) {
                    prefs.savePref(SessionKeys.userIdKey, response.optString(SessionKeys.userIdKey));
                    prefs.savePref(SessionKeys.usernameKey, username);
                    prefs.savePref(SessionKeys.passwordKey, password);
                    // Set after the three prefs are written, so the status check at the next
                    // launch finds them already stored.
                    session.setStatus(true);
                    startActivity(new Intent(Login.this, Home.class));
                    finish();
                } else {
                    Toast.makeText(Login.this, response.optString("response"), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Every Volley error, including an HTTP error status, shows this same message.
                Toast.makeText(Login.this, "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }));
    }
}

/*
 * Reads and writes a class id, a section id and a status flag in the private auth_pref preferences
 * file. A missing id reads as "0" and a missing status as false.
 */
package com.obrizo.masdirstu.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // Getters
    public String getClassId() { return prefs.getString("class_id", "0"); }
    public String getSecId() { return prefs.getString("sec_id", "0"); }
    public boolean getStatus() { return prefs.getBoolean("status", false) ; }

    // Setters
    public void setClassId(String classId) { editor.putString("class_id", classId); editor.commit(); }
    /**
     * Each setter uses commit, which writes to disk before returning, so a stored value survives
     * even if the process ends right after.
     */
    public void setSecId(String secId) { editor.putString("sec_id", secId); editor.commit(); }
    public void setStatus(boolean status) { editor.putBoolean("status", status); editor.commit(); }
}

/*
 * Fills nine text views from saved preferences by pairing keys[i] with textIds[i], then loads the
 * saved image URL into the picture with rounded corners through Glide.
 */
package com.obrizo.masdirstu;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrizo.nexus.R;

/**
 * Shows the profile that Home saved from the portal's last answer.
 */
public class Profile extends BaseActivity {
    /**
     * Must stay index-aligned with textIds: the loop reads position i of both arrays, so an extra
     * key without a matching id throws ArrayIndexOutOfBoundsException.
     */
    String[] keys = {"name", "class", "section", "class_roll", "gender", "mobile", "dob", "father_name", "mother_name"};
    int[] textIds = {R.id.pname, R.id.pclass, R.id.psection, R.id.proll, R.id.pgender, R.id.pmobile, R.id.pdob,
            R.id.pfather, R.id.pmother};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        showToolbar("Profile");
        PrefHelper prefs = new PrefHelper(this);
        for (int i = 0; i < keys.length; i++) {
            TextView tv = findViewById(textIds[i]);
            tv.setTypeface(getMediumTypeface());
            tv.setText(prefs.getPref(keys[i]));
        }
        // Radius 15 and margin 1 go to RoundedCornersTransform.
        Glide.with(this).load(prefs.getPref("image")).transform(new RoundedCornersTransform(this, 15, 1))
                .into((ImageView) findViewById(R.id.pimage));
    }
}

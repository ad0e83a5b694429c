/*
 * A TextView that switches to the regular asset font when inflated from XML. Layout previews skip
 * the asset load and keep the default face.
 */
package com.obrizo.masdirstu.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView_Poppins_Regular extends TextView {

    public MyTextView_Poppins_Regular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    private void applyCustomFont() {
        if (!isInEditMode()) {
            // The font is read from assets anew for each instance.
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "Poppins-Regular.ttf");
            setTypeface(customFont);
        }
    }
}

/*
 * Colours an activity's status bar from a colour resource; the flag is added only when asked for,
 * and the colour is set in every case.
 */
package com.obrizo.masdirstu.network;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class AppUtils {
    /**
     * Paints the status bar in the given colour resource. With drawsBackground the window draws
     * the bar's background itself, which the colour needs to show.
     */
    public static void applyStatusBarColor(Activity activity, int colorRes, Boolean drawsBackground) {
        Window window = activity.getWindow();
        // drawsBackground is a boxed Boolean, so passing null throws a NullPointerException on
        // unboxing here.
        if (drawsBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Resolves the resource to a colour int through ContextCompat before handing it to the
        // window; setStatusBarColor needs API 21 or later.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}

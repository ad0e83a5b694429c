/*
 * Shows and hides one untitled loading dialog sized to a fraction of the screen. The static field
 * is the only link between showLoader and dismissLoader, so dismissLoader closes the dialog shown
 * last and needs showLoader to have run first.
 */
package com.obrizo.masdirstu.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obrizo.nexus.R;

public class LoaderDialog {
    static  AlertDialog dialog;

    public static void showLoader(Context context, String msg) {

        // The context must be an Activity, since its layout inflater and window manager are used;
        // any other Context throws ClassCastException.
        Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View alertDialogView = activity.getLayoutInflater().inflate(R.layout.loader,null);
        builder.setView(alertDialogView);
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        dialog.setCanceledOnTouchOutside(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        //get the height and width of screen
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        //set width and height of alert dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // A 1080×1920 screen gives a 540×576 dialog: half the width and three tenths of the
        // height.
        lp.width = (int) (width * 0.5f);
        lp.height = (int) (height * 0.3f);
        dialog.getWindow().setAttributes(lp);

    }

    public static void dismissLoader() {
        dialog.dismiss();
    }
}

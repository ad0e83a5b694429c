/*
 * Runs one activity under Robolectric and records its screen. start() resolves the class, builds
 * it with setup(), passes about two seconds through idleUntil, and calls printTexts. Only then
 * does it force a 480 by 800 layout on the decor view and draw it into the PNG. The order matters
 * because printTexts clears the views' animations before anything is drawn.
 */
package com.obrizo.masdirstu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part of starting the app. It starts the screen named by
 * the system property "activity" (Login by default) against the portal stand-in, as Android would,
 * prints the texts that the screen shows and saves a PNG of its window under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PortalTest {
    @Test
    public void start() throws Exception {
        // An unknown class name throws ClassNotFoundException, and a class that is not an Activity
        // throws ClassCastException; either fails the test before anything is built.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity", Login.class.getName())).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        long end = System.currentTimeMillis() + 2000;
        // The deadline is fixed before the call, so the condition turns true once about 2000 ms of
        // wall-clock time have passed.
        idleUntil(() -> System.currentTimeMillis() > end);
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // The size is forced to exactly 480 by 800, so the decor view lays out to the same bounds
        // as the bitmap below.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        String file = "target/" + type.getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] saved " + file);
    }

    /** Prints the texts shown and ends the fade-in animations, which run on the frames that this host does not draw. */
    static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        view.clearAnimation();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint in brackets: a hint of Password gives (Password),
            // and a missing hint prints (null).
            String shown = text.getText().length() == 0 && text instanceof EditText ? "(" + text.getHint() + ")" : text.getText().toString();
            if (!shown.isEmpty()) System.out.println("[screen] " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

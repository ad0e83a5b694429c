/*
 * Shared base for the Robolectric tests. It points the app at a local portal server once, routes
 * every other host away, and offers helpers that subclasses chain together. signIn builds Login,
 * types the credentials and returns the Home that next starts. next waits for an activity to
 * request a start and builds the requested class from that very intent. idleUntil is the wait
 * behind both, and eachDrawerEntryOpens taps every drawer item of a screen.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.obrizo.nexus.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Starts the portal stand-in once per test JVM (ApiUrls reads siteRootUrl once, when it loads)
 * and keeps every test off the network: all but 127.0.0.1 goes to a dead local proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    @BeforeClass
    public static void startPortal() throws IOException {
        // The property is set only when it is absent. A value given from outside, or set by an
        // earlier test class in the same JVM, is kept, so the server is started at most once per
        // JVM.
        if (System.getProperty("siteRootUrl") == null) {
            System.setProperty("siteRootUrl", PortalServer.start(Paths.get("stubs/portal")).siteRootUrl());
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? List.of(Proxy.NO_PROXY)
                        : List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Runs the paused main looper until cond holds: Volley, Glide and Retrofit post their results there. */
    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time. The condition is checked before each
        // idle, so a condition that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the libraries' background threads time to post their results
            // before the next check.
            Thread.sleep(10);
        }
    }

    /** Starts the activity that from asked for, as Android would, once it has asked. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = new Intent[1];
        // A one-element array captures the intent because a lambda may only write through an
        // effectively final variable. getNextStartedActivity removes the intent it returns, so it
        // is read once and kept.
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The intent's text is the assertion message, so a wrong target shows what was actually
        // started.
        assertTrue(intent[0].toString(), intent[0].getComponent().getClassName().equals(type.getName()));
        // Building from the captured intent hands its extras to the new activity, as a real start
        // would.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Signs in through Login and returns the Home that it opens. */
    static Home signIn(String user, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, Home.class);
    }

    /** Taps each drawer entry in turn: notice opens its chooser, null stands for Home's own "this is Dashboard". */
    static void eachDrawerEntryOpens(Activity screen, int navView, Class<?>... screens) {
        Menu menu = ((NavigationView) screen.findViewById(navView)).getMenu();
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // performIdentifierAction runs the item's selection handler without the drawer being
            // opened.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            // The notice item opens a dialog instead of an activity, so its slot in screens is
            // counted but never read.
            if (menu.getItem(i).getItemId() == R.id.notice) {
                assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.general));
            } else if (screens[i] == null) {
                assertEquals("this is Dashboard", ShadowToast.getTextOfLatestToast());
            } else {
                // Every other item must have started the class at its index. Reading the next
                // started activity also clears it before the following item is tapped.
                assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}

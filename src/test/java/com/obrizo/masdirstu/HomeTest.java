/*
 * Robolectric tests of the dashboard that use the signIn, next and idleUntil helpers inherited
 * from PortalTest. They check that Home shows the profile, dues and today's attendance, that every
 * drawer entry opens its screen, and that Profile shows what Home saved. Two more cover the
 * network: an offline start must keep asking to retry until Wi-Fi is up, and a device that reports
 * no mobile network must still open the online screens over Wi-Fi, the case Connectivity.stateOf
 * answers with UNKNOWN.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obrizo.nexus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HomeTest extends PortalTest {
    @Test
    public void dashboardShowsTheProfileDuesAndTodaysAttendance() throws Exception {
        Home home = signIn("rahim", "rahim123");
        // Waits until the due text, attendance and roll are all filled, since they are set
        // asynchronously; the asserts below assume all three have arrived.
        idleUntil(() -> home.paymentView.getText().length() > 0 && home.attendanceView.getText().toString().equals("Absent")
                && home.rollView.getText().toString().equals("7"));
        assertEquals("Abdur Rahim", home.nameView.getText().toString());
        assertEquals("Abdur Rahim", ((TextView) home.headerView.findViewById(R.id.name)).getText().toString());
        assertEquals("Six", home.classView.getText().toString());
        assertEquals("You Have 2 Month Due", home.paymentView.getText().toString());
        // Expects today's date in dd-MM-yyyy, so the expected text follows the test machine's
        // clock.
        assertEquals("Marked On: " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()), home.markedOnView.getText().toString());
        home.findViewById(R.id.dashpayment).performClick();
        next(home, Payment_list.class);
        home.findViewById(R.id.call).performClick();
        assertEquals("tel:+0700000000", shadowOf(home).getNextStartedActivity().getData().toString());
        idleUntil(() -> home.counts[1] > 0); // the drawer's attendance entry passes the answer's counts
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.attendance, 0);
        // The extra is an int and the pref is a string, so "" + turns the extra into a string
        // before comparing; -1 is the default if the extra is missing.
        assertEquals(new PrefHelper(home).getPref("working_days"), "" + shadowOf(home).getNextStartedActivity().getIntExtra("totalw", -1));
    }

    @Test
    public void everyDrawerEntryOfTheDashboardOpensItsScreen() throws Exception {
        Home home = signIn("rahim", "rahim123");
        eachDrawerEntryOpens(home, R.id.nav_view, null, Profile.class, null, Payment_list.class, attendance.class, Result.class,
                Phonebook.class, Book_list.class, Note.class, Routine.class, Syllubus.class);
    }

    @Test
    public void profileShowsWhatHomeSaved() throws Exception {
        Home home = signIn("nusrat", "nusrat123");
        // Waits until the image pref holds a URL, a sign that Home has saved the profile before
        // Profile reads it.
        idleUntil(() -> new PrefHelper(home).getPref("image").startsWith("http"));
        home.findViewById(R.id.dp).performClick();
        Profile profile = next(home, Profile.class);
        assertEquals("Nusrat Jahan", ((TextView) profile.findViewById(R.id.pname)).getText().toString());
        assertEquals("A", ((TextView) profile.findViewById(R.id.psection)).getText().toString());
        assertEquals("Female", ((TextView) profile.findViewById(R.id.pgender)).getText().toString());
        assertEquals("Shirin Akter", ((TextView) profile.findViewById(R.id.pmother)).getText().toString());
    }

    @Test
    public void offlineDashboardAsksToRetryUntilOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same DISCONNECTED info is set for both Wi-Fi and mobile, so neither type reports a
        // connection.
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
        // Built after the shadows are set, so Home's first network check already sees both
        // networks down.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("NO Internet Connection", shadowOf(dialog).getTitle().toString());
        // Pressing the positive button retries; with the network still off, a new dialog must
        // appear, hence the check that the latest dialog is a different instance.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog() != dialog);
        // Only Wi-Fi is switched on and mobile stays DISCONNECTED, so reaching the due text below
        // shows that one connected type is enough.
        NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, on);
        AlertDialog retried = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        retried.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> home.paymentView.getText().toString().equals("You Have No Due"));
    }

    @Test
    public void aDeviceWithoutAMobileNetworkOpensTheScreensOverWifi() throws Exception {
        signIn("rahim", "rahim123");
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null info makes getNetworkInfo(TYPE_MOBILE) return null, the case that
        // Connectivity.stateOf turns into UNKNOWN.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each screen is only built and set up; the loop passes as long as none of them throws
        // while starting with mobile absent.
        for (Class<? extends Activity> screen : List.of(Home.class, Notice.class, Book_list.class, ClassActivity.class, Payment_list.class)) {
            Robolectric.buildActivity(screen, new Intent().putExtra("noticeFor", "general")).setup();
        }
        Routine routine = Robolectric.buildActivity(Routine.class).setup().get();
        // Routine is checked further: its list must be filled, which shows that a request actually
        // completed over Wi-Fi.
        idleUntil(() -> routine.routineList != null);
    }
}

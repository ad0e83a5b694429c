/*
 * Exercises pieces that stand apart from the sign-in flow. These are the push service turning
 * messages into notifications, the fragment buttons of two navigation graphs, and the typefaces
 * set by the Poppins text views and by the drawer menu's CustomTypefaceSpan. Only the typeface
 * test touches Home, and it builds Home directly without signing in.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.obrizo.masdirstu.Push.MyFirebaseMessagingService;
import com.obrizo.masdirstu.customfonts.MyTextView_Poppins_Bold;
import com.obrizo.masdirstu.customfonts.MyTextView_Poppins_Regular;
import com.obrizo.nexus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PiecesTest extends PortalTest {
    @Test
    public void pushMessageBecomesANotificationOnTheTacChannel() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The gcm.n keys, with gcm.n.e set to 1, give the RemoteMessage a notification payload.
        // The second message below carries plain data keys only.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Exam Routine");
        bundle.putString("gcm.n.body", "The routine of the annual exam is out.");
        service.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification must be posted on the TAC channel with the payload's title and body.
        assertEquals("TAC", notification.getChannelId());
        assertEquals("Exam Routine", shadowOf(notification).getContentTitle().toString());
        assertEquals("The routine of the annual exam is out.", shadowOf(notification).getContentText().toString());
        Bundle dataOnly = new Bundle();
        dataOnly.putString("title", "Fee Reminder");
        dataOnly.putString("body", "December's fee is due.");
        // A data-only message, with title and body as plain data keys, must also produce a
        // notification, making two in total.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    /** Hosts the graph in a NavHostFragment, then presses each fragment's button in turn. */
    static void navigate(int graph, int first, int second) {
        // A bare FragmentActivity hosts the graph, so the fragments run without any of the app's
        // activities.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = NavHostFragment.create(graph);
        // commitNow attaches the host synchronously. The child manager's primary navigation
        // fragment is then the fragment of the current destination, whose view holds the buttons.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavController nav = host.getNavController();
        assertEquals(first, nav.getCurrentDestination().getId());
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_first).performClick();
        // The new destination's fragment is only attached once the main looper runs, so the looper
        // is idled before the next button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, nav.getCurrentDestination().getId());
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.button_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the second fragment's button must lead back to the first destination.
        assertEquals(first, nav.getCurrentDestination().getId());
    }

    @Test
    public void eachFragmentButtonNavigatesToItsPartner() {
        // Both graphs use the same button ids, button_first and button_second, so one helper
        // serves both.
        navigate(R.navigation.nav_graph, R.id.FirstFragment, R.id.SecondFragment);
        navigate(R.navigation.nav_graph2, R.id.First2Fragment, R.id.Second2Fragment);
    }

    @Test
    public void poppinsTextViewsAndTheMenuSpanApplyTheirTypefaces() {
        Context context = RuntimeEnvironment.getApplication();
        MyTextView_Poppins_Bold bold = new MyTextView_Poppins_Bold(context, Robolectric.buildAttributeSet().build());
        MyTextView_Poppins_Regular regular = new MyTextView_Poppins_Regular(context, Robolectric.buildAttributeSet().build());
        // Robolectric records the asset path a typeface was created from, so the path's suffix
        // shows which font file each view loaded.
        assertTrue(shadowOf(bold.getTypeface()).getFontDescription().getFamilyName().endsWith("Poppins-Bold.ttf"));
        assertTrue(shadowOf(regular.getTypeface()).getFontDescription().getFamilyName().endsWith("Poppins-Regular.ttf"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The first drawer item's title must be a Spanned that carries a CustomTypefaceSpan.
        Spanned title = (Spanned) ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().getItem(0).getTitle();
        CustomTypefaceSpan span = title.getSpans(0, title.length(), CustomTypefaceSpan.class)[0];
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertTrue(shadowOf(paint.getTypeface()).getFontDescription().getFamilyName().endsWith("Sofia Pro SemiBold.ttf"));
        TextPaint measured = new TextPaint();
        // updateMeasureState must set the same Typeface instance as updateDrawState, so the text
        // is measured and drawn in one font.
        span.updateMeasureState(measured);
        assertSame(paint.getTypeface(), measured.getTypeface());
    }
}

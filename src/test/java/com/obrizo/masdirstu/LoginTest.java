/*
 * Drives the Login activity against the local portal and checks several flows: the form's fields,
 * what a successful sign-in stores, how a wrong password is rejected, a password change followed
 * by a new sign-in, and logout. Each test builds its own activities. PortalTest's signIn, next and
 * idleUntil carry each click through the network answers that are posted to the paused main
 * looper.
 */
package com.obrizo.masdirstu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PortalTest {
    @Test
    public void launcherShowsItsFieldsAndButton() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull(login.findViewById(R.id.et_username));
        assertNotNull(login.findViewById(R.id.et_password));
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void signInSavesTheUserAndHomeShowsTheName() throws Exception {
        // signIn fails the test unless Login starts Home, so reaching the asserts already shows
        // that the portal accepted rahim.
        Home home = signIn("rahim", "rahim123");
        PrefHelper prefs = new PrefHelper(home);
        // The portal's user id for rahim is stored as the string "101", and the password is stored
        // exactly as typed.
        assertEquals("101", prefs.getPref(SessionKeys.userIdKey));
        assertEquals("rahim123", prefs.getPref(SessionKeys.passwordKey));
        assertTrue(new SessionPrefs(home).getStatus());
        // The name is filled in asynchronously, so the test idles the looper until it shows;
        // idleUntil fails after ten seconds.
        idleUntil(() -> home.nameView.getText().toString().equals("Abdur Rahim"));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndNoHome() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText("rahim");
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The toast only appears once the portal has answered, so the looper is idled until one
        // exists.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong User Name or Password", ShadowToast.getTextOfLatestToast());
        // No started activity and a false session status together show that a rejected sign-in
        // leaves the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionPrefs(login).getStatus());
    }

    @Test
    public void changedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
        Home home = signIn("tanvir", "tanvir123");
        shadowOf(home).clickMenuItem(R.id.Changepass);
        ChangePass change = next(home, ChangePass.class);
        assertTrue(change.getSupportActionBar().isShowing());
        ((TextView) change.findViewById(R.id.et_oldpass)).setText("wrong");
        ((TextView) change.findViewById(R.id.et_newpass)).setText("tanvir456");
        ((TextView) change.findViewById(R.id.et_conpass)).setText("tanvir456");
        // The first attempt uses a wrong old password and must be refused with an error on that
        // field. The same click is then repeated with the real password.
        change.findViewById(R.id.btn_cp).performClick();
        assertEquals("Not match with Current Password", ((TextView) change.findViewById(R.id.et_oldpass)).getError().toString());
        ((TextView) change.findViewById(R.id.et_oldpass)).setText("tanvir123");
        change.findViewById(R.id.btn_cp).performClick();
        idleUntil(() -> "Password Changed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Logging out from ChangePass must reopen Login. The final signIn passes only if the
        // portal now accepts tanvir456.
        shadowOf(change).clickMenuItem(R.id.Logout);
        next(change, Login.class);
        signIn("tanvir", "tanvir456");
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartStaysThere() throws Exception {
        Home home = signIn("nusrat", "nusrat123");
        shadowOf(home).clickMenuItem(R.id.Logout);
        // Logout finishes Home and clears the session status that is checked below.
        assertTrue(home.isFinishing());
        next(home, Login.class);
        assertFalse(new SessionPrefs(home).getStatus());
        // A fresh Login with the status cleared starts nothing, so it stays on the form instead of
        // skipping to Home.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNotNull(again.findViewById(R.id.btn_login));
    }
}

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
        Home home = signIn("rahim", "rahim123");
        PrefHelper prefs = new PrefHelper(home);
        assertEquals("101", prefs.getPref(SessionKeys.userIdKey));
        assertEquals("rahim123", prefs.getPref(SessionKeys.passwordKey));
        assertTrue(new SessionPrefs(home).getStatus());
        idleUntil(() -> home.nameView.getText().toString().equals("Abdur Rahim"));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndNoHome() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText("rahim");
        ((TextView) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong User Name or Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionPrefs(login).getStatus());
    }
}

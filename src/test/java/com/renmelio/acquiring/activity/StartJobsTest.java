package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start-up, language, registration, log-in, menu and exit jobs, driven through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void registrationWithAReaderReachesTheMenuAndARestartAsksForLogin() throws Exception {
        Activity menu = host.toMainMenu("operator", "secret1");
        assertTrue(String.valueOf(menu), menu instanceof Mainmenu);

        menu.finish();
        host.start();
        Activity login = host.runUntil(a -> !(a instanceof Splash));
        assertTrue(String.valueOf(login), login instanceof Login);
        assertTrue(AppHost.texts(login).contains(login.getString(R.string.login_caption)));
        assertEquals("operator", ((TextView) login.findViewById(R.id.edtLogin)).getText().toString());
    }
}

/*
 * Checks a first start from nothing: a new AppHost is started, waited past Splash, and must land
 * on LanguageChange offering Русский before it is stopped.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renmelio.acquiring.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void freshAppStartsUpAndReachesTheLanguageChoice() throws Exception {
        AppHost host = new AppHost();
        host.start();

        Activity screen = host.runUntil(a -> !(a instanceof Splash));

        assertTrue(String.valueOf(screen), screen instanceof LanguageChange);
        assertTrue(AppHost.texts(screen).contains("Русский"));
        host.stop();
    }
}

/*
 * Starts the app once under Robolectric through AppHost and reports where start-up lands. runUntil
 * waits until the shown activity is no longer the Splash, then the screen's class name and visible
 * texts are printed and a screenshot is saved before stop. Nothing is asserted, so the run only
 * reports what it sees.
 */
package com.renmelio.acquiring;

import android.app.Activity;

import com.renmelio.acquiring.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the processing-server stand-in, and prints the screen
 * that it reaches (its title and visible texts); a screenshot goes to target/app-start.png.
 * Run: mvn -B -o test -Dtest=AppStartRun [-Dstandin.readerType=12]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.start();
        // The predicate is tested against the current activity, and the first one that is not a
        // Splash is returned, whatever its type.
        Activity screen = host.runUntil(a -> !(a instanceof Splash));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
        AppHost.screenshot(screen, "target/app-start.png");
        host.stop();
    }
}

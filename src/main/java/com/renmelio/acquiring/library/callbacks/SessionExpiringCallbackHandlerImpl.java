/*
 * Library callback that starts the login screen when the library's session expires.
 */
package com.renmelio.acquiring.library.callbacks;

import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;

import ru.fenvavo.mpos.library.external.SessionExpiringCallbackHandler;

/**
 * When the mPOS library's session runs out, opens the login screen for a new login (as
 * SessionService does for the app's own session), unless it is already shown.
 */
public class SessionExpiringCallbackHandlerImpl implements SessionExpiringCallbackHandler {

    @Override
    public void onSessionExpired() {
        // MasterForm.getContext() is taken as the screen on top. When it is already a Login,
        // nothing starts, so two login screens are never stacked.
        if (!(MasterForm.getContext() instanceof Login)) {
            Intent intent = new Intent(AcquiringApplication.app, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            // Required because the intent is started from the application object, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AcquiringApplication.app.startActivity(intent);
        }
    }
}

/*
 * Ends the operator's session on the way out of the app. With no open session it quits at once.
 * Otherwise it shows the progress dialog and hands the close to ExitHandler along with the server
 * address.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.handler.ExitHandler;

/**
 * Closes the session on the server and quits the app (ExitHandler quits on any outcome).
 */
public class Exit extends MasterForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuButton.setVisibility(View.GONE);
        lblCaption.setText(getString(R.string.exit));
        pd.setMessage(getString(R.string.exiting_message));
        // With no session there is nothing to close on the server, so the app quits without any
        // request.
        if (Login.Session == null) {
            getAcquiringApplication().exitFromApp();
            return;
        }
        pd.show();
        new ExitHandler(this, getServerUrl());
    }

    /**
     * Left empty, so the back key does nothing here and the exit cannot be interrupted.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public String getNamePathError() {
        return "Экран выхода->";
    }
}

/*
 * Shows the help layout under the header with the back image visible; back closes the screen
 * through MasterForm's default action.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.R;

/**
 * Short help on using the terminal.
 */
public class Howto extends MasterForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.howto);
        lblCaption.setText(getString(R.string.howto_caption));
        imgBack.setVisibility(View.VISIBLE);
    }

    @Override
    public String getNamePathError() {
        return "Экран справки->";
    }
}

/*
 * Reuses the two-button dialog with another layout: the base constructor's setContentView call is
 * redirected to system_dialog, which must have the same view ids.
 */
package com.renmelio.gui;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.renmelio.acquiring.R;

public class BasicDialogTwoButtonPhone extends BasicDialogTwoButton {

    public BasicDialogTwoButtonPhone(Context context)
    {
        super(context);
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        super.setContentView(R.layout.system_dialog);
    }
}

/*
 * Stand-in for DialogPlus's builder (the library is served only as an AAR): content, gravity,
 * background and cancelability of the dialog.
 */
package com.orhanobut.dialogplus;

import android.content.Context;
import android.view.Gravity;

public class DialogPlusBuilder {

    final Context context;
    Holder holder;
    boolean cancelable = true;
    int gravity = Gravity.BOTTOM;
    int backgroundResource = android.R.color.white;

    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(Holder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogPlusBuilder setContentBackgroundResource(int resource) {
        this.backgroundResource = resource;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}

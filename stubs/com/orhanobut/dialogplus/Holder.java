/*
 * Stand-in for DialogPlus's content holder (the library is served only as an AAR): gives the
 * view that the dialog shows.
 */
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    View getView(LayoutInflater inflater, ViewGroup parent);
}

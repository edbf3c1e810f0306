/*
 * Immutable pair of a drawable resource id and a caption, set once in the constructor and read
 * through getters.
 */
package com.renmelio.acquiring.data;

/**
 * A main-menu tile: icon drawable and caption.
 */
public class DashItem {
    private int resId;
    private String name;

    public DashItem(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}

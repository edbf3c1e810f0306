/*
 * Contract for an element that is set up from a canvas, advanced by elapsed steps and drawn each
 * frame.
 */
package com.renmelio.acquiring.library.gui.animation;

import android.graphics.Canvas;

public interface Animation {

    void init(Canvas canvas);

    boolean draw(Canvas canvas);

    void update(double frameLength);
}

package com.renmelio.acquiring.library.gui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base animation whose size-dependent fields are computed once, on the first init with a real
 * canvas.
 */
public abstract class CustomAnimation implements Animation {

    protected Paint paint;

    /**
     * True until the first init; calcParams and createPaint run only while it is set.
     */
    protected boolean initAnimation;

    public CustomAnimation() {
        initAnimation = true;
    }

    protected void createPaint() {
        paint = new Paint();
    }

    @Override
    public void init(Canvas canvas) {
        if (initAnimation) {
            // calcParams runs before createPaint because paints use the scaled line width.
            calcParams(canvas);
            createPaint();
            initAnimation = false;
        }
    }

    /**
     * This method will be called only one time, before first draw
     * calculate all animation fields that depends of View size
     *
     * @param canvas - your view canvas
     */
    protected abstract void calcParams(Canvas canvas);
}

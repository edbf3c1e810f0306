/*
 * Draws an expanding ring that fades out. Over animationDuration step units its radius grows from
 * the base radius to maxRadius while its alpha drops to zero, and draw then returns false so the
 * holding view removes it. Radii arrive as fractions of the smaller canvas side and are scaled in
 * calcParams.
 */
package com.renmelio.acquiring.library.gui.animation.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class FadingCircle extends StaticCircle {

    private double radiusChange;

    private double animationDuration;

    private double changeState;

    public FadingCircle(int color, float lineWidth, double radius, double centerX, double centerY,
                        double maxRadius, double animationDuration) {
        super(color, lineWidth, radius, centerX, centerY);

        radiusChange = maxRadius - radius;
        this.animationDuration = animationDuration;
        changeState = 0;
    }

    @Override
    protected void calcParams(Canvas canvas) {
        super.calcParams(canvas);

        // The growth amount is a difference of fractions, so it needs the same scaling the parent
        // applies to radius.
        radiusChange *= Math.min(canvas.getWidth(), canvas.getHeight());
    }

    private void recreatePaint() {
        int newColor = Color.argb((int) (Color.alpha(color) * (1 - changeState)),
                Color.red(color), Color.green(color), Color.blue(color));
        paint.setColor(newColor);
    }

    @Override
    public void update(double step) {
        // Example: with a duration of 0.3 and a step of 0.03, changeState rises by 0.1 per frame
        // and is clamped at 1.
        double change = step / animationDuration;

        changeState += change;
        if (changeState > 1) {
            changeState = 1;
        }

        recreatePaint();
    }

    @Override
    public boolean draw(Canvas canvas) {
        double radius = this.radius + radiusChange * changeState;

        RectF rectF = new RectF((float) (centerX - radius), (float) (centerY - radius),
                (float) (centerX + radius), (float) (centerY + radius));
        canvas.drawOval(rectF, paint);

        return changeState < 1;
    }

}

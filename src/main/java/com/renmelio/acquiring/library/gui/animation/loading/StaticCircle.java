/*
 * Draws a fixed ring outline and serves as the base for the fading and pulsing circles. Position,
 * radius and line width arrive as fractions and become pixels once in calcParams. Update does
 * nothing and draw always returns true, so a plain instance is never removed.
 */
package com.renmelio.acquiring.library.gui.animation.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renmelio.acquiring.library.gui.animation.CustomAnimation;

public class StaticCircle extends CustomAnimation {

    protected int color;

    protected float lineWidth;

    protected double radius;

    protected double centerX;

    protected double centerY;

    public StaticCircle(int color, float lineWidth, double radius, double centerX, double centerY) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
    }


    @Override
    protected void calcParams(Canvas canvas) {
        double min = Math.min(canvas.getWidth(), canvas.getHeight());
        // Example: a 432 by 600 view gives min 432, so width 6 becomes 12 pixels and radius 0.35
        // about 151 pixels, while the centre scales by each side separately.
        lineWidth *= min / 216;
        radius *= min;
        centerX *= canvas.getWidth();
        centerY *= canvas.getHeight();
    }

    @Override
    protected void createPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public void update(double step) {
        //do nothing
    }

    @Override
    public boolean draw(Canvas canvas) {
        RectF rectF = new RectF((float) (centerX - radius), (float) (centerY - radius),
                (float) (centerX + radius), (float) (centerY + radius));
        canvas.drawOval(rectF, paint);
        return true;
    }

}

/*
 * Draws a filled circle that pulses when the rotating line sweeps across it. In calcParams it
 * converts its position into an angle around the line's start. Each update asks the line whether
 * that angle fell between its previous and current angle; if so, the circle starts growing and
 * queues a FadingCircle on the indicator. It relies on the line being sized first, which holds
 * because the line is added to the view before the circles and init runs in list order.
 */
package com.renmelio.acquiring.library.gui.animation.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SlammingCircle extends StaticCircle {

    private RotatingLine rotatingLine;

    private LoadingIndicator loadingIndicator;

    private double radiusChange;

    /**
     * Counts position between small and big state
     */
    private double changeState;

    private double animationDuration;

    /**
     * false - decreasing, true - increasing
     */
    private boolean increasing;

    /**
     * In radians
     */
    private double animationAngle;

    public SlammingCircle(int color, float lineWidth, double radius, double centerX, double centerY,
                          double maxRadius, double animationDuration, RotatingLine rotatingLine,
                          LoadingIndicator loadingIndicator) {
        super(color, lineWidth, radius, centerX, centerY);
        radiusChange = maxRadius - radius;
        this.animationDuration = animationDuration;
        changeState = 0;
        increasing = false;
        this.rotatingLine = rotatingLine;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    protected void calcParams(Canvas canvas) {
        super.calcParams(canvas);

        radiusChange *= Math.min(canvas.getWidth(), canvas.getHeight());

        // Example for circle 1 on a 100x100 view: the offset is (-5, 24), so c is about 24.5 and
        // acos(-5/24.5) is about 1.78 rad; since the centre lies below the start, the angle
        // becomes about 4.51 rad, matching the line's y-up convention.
        double c = Math.sqrt(
                (centerX - rotatingLine.getStartX()) * (centerX - rotatingLine.getStartX())
                + (centerY - rotatingLine.getStartY()) * (centerY - rotatingLine.getStartY()));
        animationAngle = Math.acos((centerX - rotatingLine.getStartX()) / c);
        if (centerY > rotatingLine.getStartY()) {
            animationAngle = 2 * Math.PI - animationAngle;
        }
    }

    @Override
    protected void createPaint() {
        super.createPaint();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public boolean draw(Canvas canvas) {
        double radius = this.radius + radiusChange * changeState;

        RectF rectF = new RectF((float) (centerX - radius), (float) (centerY - radius),
                (float) (centerX + radius), (float) (centerY + radius));
        canvas.drawOval(rectF, paint);

        return true;
    }

    @Override
    public void update(double step) {
        // A trigger restarts growth from the current size, and a new fading ring is queued on each
        // trigger.
        if (rotatingLine.intersect(animationAngle)) {
            increasing = true;
            createFadingCircle();
        }

        // Doubling the rate splits animationDuration between growing and shrinking: with 0.2 and a
        // step of 0.01, changeState moves 0.1 per frame.
        double change = step / animationDuration * 2;

        if (increasing) {
            changeState += change;
            if (changeState > 1) {
                changeState = 1;
                increasing = false;
            }

        } else {
            changeState -= change;
            if (changeState < 0) {
                changeState = 0;
            }
        }
    }

    private void createFadingCircle() {
        FadingCircle fadingCircle = new FadingCircle(color, LoadingIndicator.FADING_CIRCLE_LINE_WIDTH,
                LoadingIndicator.FADING_CIRCLE_RADIUS_COEF,
                LoadingIndicator.FADING_CIRCLE_CENTER_X_COEF,
                LoadingIndicator.FADING_CIRCLE_CENTER_Y_COEF,
                LoadingIndicator.FADING_CIRCLE_MAX_RADIUS_COEF,
                LoadingIndicator.FADING_CIRCLE_ANIMATION_DURATION);
        // The ring is queued lazily because this runs inside the view's update loop over its
        // animation list.
        loadingIndicator.addLazyAnimation(fadingCircle);
    }
}

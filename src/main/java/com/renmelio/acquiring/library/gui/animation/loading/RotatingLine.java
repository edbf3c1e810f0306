package com.renmelio.acquiring.library.gui.animation.loading;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.renmelio.acquiring.library.gui.animation.CustomAnimation;

/**
 * Line from a fixed point turning at a constant angular speed; it never finishes.
 */
public class RotatingLine extends CustomAnimation {

    private static final double MAX_ANGLE = 2 * Math.PI;

    private int color;

    private float lineWidth;

    private double length;

    private double startX;

    private double startY;

    private double currentAngle;

    /**
     * Kept so intersect can test the arc swept during the last update.
     */
    private double previousAngle;

    private double angleSpeed;

    /**
     * @param color     - line color
     * @param lineWidth - line width
     * @param length    - line length
     * @param startX    -  start X point coef
     * @param startY    -  start Y point coef
     * @param angle     - start angle (in radians)
     * @param angleSpeed    - speed of angle changing (in radians per second)
     */
    public RotatingLine(int color, float lineWidth, double length,
                        double startX, double startY, double angle, double angleSpeed) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.length = length;
        this.startX = startX;
        this.startY = startY;
        currentAngle = angle;
        previousAngle = currentAngle;
        this.angleSpeed = angleSpeed;

    }

    private void cutAngle() {
        //check under 0
        while (currentAngle < 0 || previousAngle < 0) {
            currentAngle += MAX_ANGLE;
            previousAngle += MAX_ANGLE;
        }

        //check over max
        while (currentAngle > MAX_ANGLE && previousAngle > MAX_ANGLE) {
            currentAngle -= MAX_ANGLE;
            previousAngle -= MAX_ANGLE;
        }
    }

    @Override
    protected void calcParams(Canvas canvas) {
        double min = Math.min(canvas.getWidth(), canvas.getHeight());
        // 216 - base size the line width was designed for
        lineWidth *= min / 216;
        length *= min;
        startX *= canvas.getWidth();
        startY *= canvas.getHeight();
    }

    @Override
    protected void createPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public boolean draw(Canvas canvas) {
        double xDiff = length * Math.cos(currentAngle);
        // Negated because screen y grows downward, so positive angles go counterclockwise.
        double yDiff = -length * Math.sin(currentAngle);

        canvas.drawLine((float) startX, (float) startY,
                (float) (startX + xDiff), (float) (startY + yDiff),
                paint);

        return true;
    }

    @Override
    public void update(double step) {
        // The previous angle is saved before moving so intersect sees this frame's sweep.
        previousAngle = currentAngle;
        currentAngle += angleSpeed * step;

        cutAngle();
    }

    /**
     * @param angle - angle to check
     * @return true if this line intersect angle in it's previous and current state
     */
    public boolean intersect(double angle) {
        // Brings the angle near the current turn before comparing it with the swept range.
        while (angle + MAX_ANGLE < currentAngle) {
            angle += MAX_ANGLE;
        }

        // Checks both orders, since the line may turn in either direction; exact hits on an end
        // count as no crossing.
        if (((angle > previousAngle) && (angle < currentAngle)) ||
                ((angle < previousAngle) && (angle > currentAngle))) {
            return true;
        }

        return false;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }
}

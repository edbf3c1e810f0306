/*
 * Builds a loading spinner on the generic animation view: a static ring, a line rotating about the
 * centre, and four small filled circles placed around it. Each circle watches the line and, when
 * the line sweeps across its angle, pulses larger and queues a fading ring through
 * addLazyAnimation. All parts use the primary color resource and take positions as fractions of
 * the view, which become pixels on the first draw.
 */
package com.renmelio.acquiring.library.gui.animation.loading;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.gui.animation.AnimationView;

public class LoadingIndicator extends AnimationView {

    /**
     * Constants ending in _COEF are coefficients to View size.
     */
    public static final float FADING_CIRCLE_LINE_WIDTH = 4;

    /**
     * The fading constants are public because SlammingCircle reads them when it creates a ring on
     * each pass of the line.
     */
    public static final double FADING_CIRCLE_CENTER_X_COEF = 0.5;

    public static final double FADING_CIRCLE_CENTER_Y_COEF = 0.5;

    public static final double FADING_CIRCLE_RADIUS_COEF = 0.35;

    /**
     * The fading ring starts at the static ring's radius of 0.35 and grows to 0.5 of the smaller
     * side, which reaches the view's nearer edges when centred.
     */
    public static final double FADING_CIRCLE_MAX_RADIUS_COEF = 0.5;

    /**
     * Durations are in update steps, which AnimationView counts in seconds by default, so the ring
     * fades over 0.3 s.
     */
    public static final double FADING_CIRCLE_ANIMATION_DURATION = 0.3;

    private static final float STATIC_CIRCLE_LINE_WIDTH = 6;

    private static final double STATIC_CIRCLE_CENTER_X_COEF = 0.5;

    private static final double STATIC_CIRCLE_CENTER_Y_COEF = 0.5;

    private static final double STATIC_CIRCLE_RADIUS_COEF = 0.35;

    private static final float ROTATING_LINE_WIDTH = 5;

    /**
     * Length is a fraction of the smaller side, like a radius, so at 0.31 the line stays inside
     * the 0.35 ring.
     */
    private static final double ROTATING_LINE_LENGTH = 0.31;

    private static final double ROTATING_LINE_START_X = 0.5;

    private static final double ROTATING_LINE_START_Y = 0.5;

    /**
     * Angles are in radians, counter-clockwise on screen, because RotatingLine negates the sine
     * for the y offset; this start points the line up and to the right.
     */
    private static final double ROTATING_LINE_START_ANGLE = Math.PI / 4;

    /**
     * The negative speed turns the line clockwise at half a turn per step unit, which is one full
     * turn every two seconds by default.
     */
    private static final double ROTATING_LINE_ANGLE_SPEED = -1 * Math.PI;

    private static final float SLAMMING_CIRCLE_1_LINE_WIDTH = 1;

    /**
     * Each circle's centre sets the angle at which the line triggers it; SlammingCircle derives
     * that angle from the offset to the line's start.
     */
    private static final double SLAMMING_CIRCLE_1_CENTER_X_COEF = 0.45;

    private static final double SLAMMING_CIRCLE_1_CENTER_Y_COEF = 0.74;

    private static final double SLAMMING_CIRCLE_1_RADIUS_COEF = 0.016;

    /**
     * Each circle's max radius is 1.5 times its base radius, so a pulse grows it by half.
     */
    private static final double SLAMMING_CIRCLE_1_MAX_RADIUS_COEF = 0.024;

    /**
     * A pulse lasts 0.2 step units in total, half growing and half shrinking, because
     * SlammingCircle doubles the rate.
     */
    private static final double SLAMMING_CIRCLE_1_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_2_LINE_WIDTH = 1;

    private static final double SLAMMING_CIRCLE_2_CENTER_X_COEF = 0.33;

    private static final double SLAMMING_CIRCLE_2_CENTER_Y_COEF = 0.55;

    private static final double SLAMMING_CIRCLE_2_RADIUS_COEF = 0.028;

    private static final double SLAMMING_CIRCLE_2_MAX_RADIUS_COEF = 0.042;

    private static final double SLAMMING_CIRCLE_2_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_3_LINE_WIDTH = 1;

    private static final double SLAMMING_CIRCLE_3_CENTER_X_COEF = 0.47;

    private static final double SLAMMING_CIRCLE_3_CENTER_Y_COEF = 0.3;

    private static final double SLAMMING_CIRCLE_3_RADIUS_COEF = 0.032;

    private static final double SLAMMING_CIRCLE_3_MAX_RADIUS_COEF = 0.048;

    private static final double SLAMMING_CIRCLE_3_ANIMATION_DURATION = 0.2;

    private static final float SLAMMING_CIRCLE_4_LINE_WIDTH = 1;

    private static final double SLAMMING_CIRCLE_4_CENTER_X_COEF = 0.64;

    private static final double SLAMMING_CIRCLE_4_CENTER_Y_COEF = 0.6;

    private static final double SLAMMING_CIRCLE_4_RADIUS_COEF = 0.024;

    private static final double SLAMMING_CIRCLE_4_MAX_RADIUS_COEF = 0.036;

    private static final double SLAMMING_CIRCLE_4_ANIMATION_DURATION = 0.2;

    private int primaryColor;

    public LoadingIndicator(Context context) {
        super(context);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This runs inside the View constructor, before the view has a size, which is why all pixel
     * values are deferred to calcParams.
     */
    @Override
    protected void init() {
        super.init();

        primaryColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // Addition order is draw order: the ring, then the line, then the circles on top; fading
        // rings added later are drawn last.
        createStaticCircle();
        RotatingLine rotatingLine = createRotatingLine();
        createSlammingCircles(rotatingLine);
    }

    private void createStaticCircle() {
        StaticCircle staticCircle = new StaticCircle(primaryColor, STATIC_CIRCLE_LINE_WIDTH,
                STATIC_CIRCLE_RADIUS_COEF, STATIC_CIRCLE_CENTER_X_COEF, STATIC_CIRCLE_CENTER_Y_COEF);
        addAnimation(staticCircle);
    }

    private RotatingLine createRotatingLine() {
        RotatingLine rotatingLine = new RotatingLine(primaryColor, ROTATING_LINE_WIDTH,
                ROTATING_LINE_LENGTH,
                ROTATING_LINE_START_X, ROTATING_LINE_START_Y,
                ROTATING_LINE_START_ANGLE, ROTATING_LINE_ANGLE_SPEED);
        addAnimation(rotatingLine);
        return rotatingLine;
    }

    /**
     * All four circles share one line instance and this view, so each can test the line's sweep
     * and queue fading rings here.
     */
    private void createSlammingCircles(RotatingLine rotatingLine) {
        SlammingCircle c1 = new SlammingCircle(
                primaryColor, SLAMMING_CIRCLE_1_LINE_WIDTH,
                SLAMMING_CIRCLE_1_RADIUS_COEF, SLAMMING_CIRCLE_1_CENTER_X_COEF,
                SLAMMING_CIRCLE_1_CENTER_Y_COEF, SLAMMING_CIRCLE_1_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_1_ANIMATION_DURATION, rotatingLine, this);
        SlammingCircle c2 = new SlammingCircle(
                primaryColor, SLAMMING_CIRCLE_2_LINE_WIDTH,
                SLAMMING_CIRCLE_2_RADIUS_COEF, SLAMMING_CIRCLE_2_CENTER_X_COEF,
                SLAMMING_CIRCLE_2_CENTER_Y_COEF, SLAMMING_CIRCLE_2_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_2_ANIMATION_DURATION, rotatingLine, this);
        SlammingCircle c3 = new SlammingCircle(
                primaryColor, SLAMMING_CIRCLE_3_LINE_WIDTH,
                SLAMMING_CIRCLE_3_RADIUS_COEF, SLAMMING_CIRCLE_3_CENTER_X_COEF,
                SLAMMING_CIRCLE_3_CENTER_Y_COEF, SLAMMING_CIRCLE_3_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_3_ANIMATION_DURATION, rotatingLine, this);
        SlammingCircle c4 = new SlammingCircle(
                primaryColor, SLAMMING_CIRCLE_4_LINE_WIDTH,
                SLAMMING_CIRCLE_4_RADIUS_COEF, SLAMMING_CIRCLE_4_CENTER_X_COEF,
                SLAMMING_CIRCLE_4_CENTER_Y_COEF, SLAMMING_CIRCLE_4_MAX_RADIUS_COEF,
                SLAMMING_CIRCLE_4_ANIMATION_DURATION, rotatingLine, this);
        addAnimation(c1);
        addAnimation(c2);
        addAnimation(c3);
        addAnimation(c4);
    }

}

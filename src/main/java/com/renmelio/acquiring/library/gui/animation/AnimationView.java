/*
 * Drives a frame loop on an Android View. A Handler posts a task that invalidates the view and
 * reposts itself every updateInterval milliseconds. Each resulting onDraw passes every active
 * animation through init, then update with the elapsed time in stepLength units, then draw.
 * Animations whose draw returns false are dropped from the list during that pass. Animations given
 * to addLazyAnimation wait in a second list and join the active list only after drawing ends, so
 * code running inside update or draw can add animations without altering the list being iterated.
 */
package com.renmelio.acquiring.library.gui.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View that periodically redraws its list of animations, removing
 * those that report they are finished.
 */
public abstract class AnimationView extends View implements AnimationHolder {

    /**
     * Marks that no frame has been timed yet, so the next update only records the time.
     */
    protected final static long NO_LAST_UPDATE = -1;

    protected List<Animation> animations;

    protected List<Animation> lazyAnimations;

    /**
     * Milliseconds that count as one unit of the step passed to Animation.update; the default of
     * 1000 makes steps equal seconds.
     */
    protected long stepLength;

    /**
     * Delay in milliseconds between reposts of the redraw task.
     */
    protected long updateInterval;

    private Handler handler;

    private Runnable animateTask;

    private long lastUpdate;

    public AnimationView(Context context) {
        super(context);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        internalInit();
    }

    /**
     * The handler and task must exist before init and startAnimation, because startAnimation posts
     * the task through the handler; the no-argument Handler binds to the constructing thread's
     * looper.
     */
    private void internalInit() {
        handler = new Handler();
        animateTask = createAnimationTask();

        init();

        startAnimation();
    }

    /**
     * Subclasses override this to add animations, calling super first so that both lists exist
     * before addAnimation is used.
     */
    protected void init() {
        animations = new ArrayList<>();
        lazyAnimations = new ArrayList<>();
        lastUpdate = NO_LAST_UPDATE;
        stepLength = 1000;
        updateInterval = 10;
    }

    private void initAnimations(Canvas canvas) {
        for (Animation animation : animations) {
            animation.init(canvas);
        }
    }

    /**
     * Converts wall-clock time since the last frame into steps: with stepLength 1000, frames 16 ms
     * apart give update(0.016). The first frame after a start only records the time, so animations
     * receive no step from it.
     */
    private void updateAnimations() {
        if (lastUpdate > 0) {
            long now = new Date().getTime();
            double step = (now - lastUpdate) / (double) stepLength;
            lastUpdate = now;

            for (Animation animation : animations) {
                animation.update(step);
            }

        } else {
            lastUpdate = new Date().getTime();
        }
    }

    /**
     * The index only advances past kept animations; a removal shifts the next element into slot i,
     * so that element is still visited.
     */
    private void drawAnimations(Canvas canvas) {
        for (int i = 0; i < animations.size();) {
            Animation animation = animations.get(i);
            boolean isActive = animation.draw(canvas);
            if (isActive) {
                i++;

            } else {
                animations.remove(i);
            }
        }
    }

    private Runnable createAnimationTask() {
        return new Runnable() {
            @Override
            public void run() {
                // redraw and reschedule itself
                AnimationView.this.invalidate();
                // Reposting from within run keeps the loop going until stopAnimation removes the
                // pending task.
                handler.postDelayed(this, updateInterval);
            }
        };
    }

    /**
     * Resets timing so the time spent stopped is not fed into update, and removes any pending task
     * before posting so that only one loop runs.
     */
    public void startAnimation() {
        lastUpdate = NO_LAST_UPDATE;
        stopAnimation();
        handler.post(animateTask);
    }

    public void stopAnimation() {
        handler.removeCallbacks(animateTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Order matters: init comes before update so sizes are computed before any step, and lazy
        // animations join last so they are first initialised on the next frame.
        initAnimations(canvas);
        updateAnimations();
        drawAnimations(canvas);
        loadLazyAnimations();
    }

    @Override
    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    public void addLazyAnimation(Animation animation) {
        lazyAnimations.add(animation);
    }

    private void loadLazyAnimations() {
        // move animations queued during drawing into the active list
        while (!lazyAnimations.isEmpty()) {
            animations.add(lazyAnimations.get(0));
            lazyAnimations.remove(0);
        }
    }
}

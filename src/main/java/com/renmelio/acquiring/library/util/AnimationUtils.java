/*
 * Builds small rectangle image views and moves them upward across their parent.
 * setTranslateAnimation runs one first pass from a chosen start height. Its end listener then
 * replaces it with an endless fixed-speed loop from the bottom, so several views with different
 * offsets end up staggered.
 */
package com.renmelio.acquiring.library.util;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmelio.acquiring.R;

public class AnimationUtils {

    /**
     * Sized from the _10sdp by _6sdp dimensions, with LayoutParams typed for a RelativeLayout
     * parent.
     */
    public static ImageView createAnimElement(Fragment fragment){
        ImageView imageView = new ImageView(fragment.getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) fragment.getResources().getDimension(R.dimen._10sdp), (int) fragment.getResources().getDimension(R.dimen._6sdp));
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.shape_animation_rectangle);
        return imageView;
    }

    public static void setTranslateAnimation(final View v, int startOffset, int duration) {
        // X stays fixed and Y runs from -startOffset/100 of the parent height to -1.0. For
        // example, startOffset 30 starts 30% up and ends one full parent height up.
        final TranslateAnimation animation = new TranslateAnimation(
            Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_PARENT, -(float)startOffset/100.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        // ZORDER_TOP draws the view above other content while it moves.
        animation.setZAdjustment(Animation.ZORDER_TOP);
        // Shortens the pass by the distance already covered, in integer arithmetic: duration 3000
        // and startOffset 30 give 3000 - 30*30 = 2100 ms. Duration 150 gives 150 - 1*30 = 120 ms,
        // because 150/100 truncates.
        animation.setDuration(duration - duration/100*startOffset);
        animation.setRepeatCount(0);
        // Fixed 500 ms delay before the first pass, whatever the arguments.
        animation.setStartOffset(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // after the first pass, keep looping from the start position
                final TranslateAnimation anim = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
                anim.setZAdjustment(Animation.ZORDER_TOP);
                // Full-height loop over 3000 ms; the first pass moves at the same speed only when
                // duration was 3000.
                anim.setDuration(3000);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setInterpolator(new LinearInterpolator());
                v.startAnimation(anim);
            }
        });
        v.startAnimation(animation);
    }
}

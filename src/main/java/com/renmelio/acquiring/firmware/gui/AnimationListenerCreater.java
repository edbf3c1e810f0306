/*
 * Loads fade-in and fade-out animations for one ImageView and chains them through listeners so the
 * image keeps pulsing. While visibleAnim is true, the end of either animation starts the fade-out
 * again on the same view. Setting the flag to false lets the current run finish without
 * restarting. setAnimation must be called before the getters or listeners are used, because the
 * animations stay null until then.
 */
package com.renmelio.acquiring.firmware.gui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renmelio.acquiring.R;

public class AnimationListenerCreater {

    private ImageView mImageView;

    /**
     * Gates the restart in both listeners. Clearing it stops the loop only after the running
     * animation ends.
     */
    private boolean visibleAnim = false;

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;

    private Context context;

    public AnimationListenerCreater(Context context, ImageView mImageView){

        this.mImageView = mImageView;
        this.context = context;
    }

    /**
     * On end, it restarts the fade-out itself, which makes the fade-out repeat for as long as
     * visibleAnim stays true.
     */
    Animation.AnimationListener animationFadeOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if(visibleAnim){
                mImageView.startAnimation(mFadeOutAnimation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Also ends by starting the fade-out, so a fade-in hands over to the same fade-out loop.
     */
    Animation.AnimationListener animationFadeInListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            if(visibleAnim){
                mImageView.startAnimation(mFadeOutAnimation);

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Turns the loop on without starting any animation. The caller still has to start one on the
     * view.
     */
    public void setAnimation() {

        this.mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
        this.mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);

        this.mFadeInAnimation.setAnimationListener(this.animationFadeInListener);
        this.mFadeOutAnimation.setAnimationListener(this.animationFadeOutListener);
        this.visibleAnim = true;
    }


    public void setVisibleAnim(boolean visible){
       this.visibleAnim = visible;
    }

    public Animation getFadeInAnimation(){
        return mFadeInAnimation;
    }

    public Animation getFadeOutAnimation(){
        return mFadeOutAnimation;
    }
}

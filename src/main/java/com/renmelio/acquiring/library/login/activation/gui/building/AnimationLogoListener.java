package com.renmelio.acquiring.library.login.activation.gui.building;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.login.activation.gui.util.DisplayPreferences;

/**
 * Простой класс, используемый для описания анимации листал лого.
 */
public class AnimationLogoListener {

    /**
     * Экран
     */
    private Activity activity;

    /**
     * Корень вёрстки
     */
    private LinearLayout activationRootLayout;

    /**
     * Лэйаут, который будет анимирован
     */
    private LinearLayout activationBottomLayout;

    /**
     * Лого, которое будет анимировано
     */
    private ImageView imageView;

    /**
     * Используется для блокировки от нескольких раз подряд раз начала анимации
     */
    private Boolean oldVisible;

    /**
     * Конструктор
     *
     * @param activity               экран
     * @param activationRootLayout   корень вёрстки
     * @param activationBottomLayout лэйаут, который будет анимирован
     * @param imageView              лого, которое будет анимировано
     */
    public AnimationLogoListener(Activity activity,
                                 LinearLayout activationRootLayout,
                                 LinearLayout activationBottomLayout,
                                 ImageView imageView) {
        this.activity = activity;
        this.activationRootLayout = activationRootLayout;
        this.activationBottomLayout = activationBottomLayout;
        this.imageView = imageView;
        this.oldVisible = null;
    }

    /**
     * Данный метод заключается в том, что
     * отслеживает появление экранной клавиатуры для того,
     * чтобы успеть проанимировать поднятие лого
     */
    public void createListenerLogoAnimation() {
        // The bottom layout's position is captured once, before the listener is added, and both
        // animation directions are measured from this fixed center.
        final Rect rectf = new Rect();
        activationBottomLayout.getLocalVisibleRect(rectf);
        int height = DisplayPreferences.getDisplayHeight(activity);

        // This listener is never removed, so it fires on every layout pass of the root for as long
        // as the view lives.
        activationRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Вычисляем, видна ли клавиатура - при появлении анимируем лого

                Rect r = new Rect();
                activationRootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = activationRootLayout.getRootView().getHeight();

                // The difference is the screen height hidden by the keyboard or system bars, e.g.
                // 1920 minus a visible frame of 1100 gives 820.
                int heightDifference = screenHeight - (r.bottom - r.top);

                // если клавиатура видна - поднимаем логотип
                boolean visible = heightDifference > screenHeight / 3;

                // The first pass always animates, and afterwards only a change of visibility does,
                // so repeated layout passes do not restart the animation.
                if(oldVisible == null || oldVisible != visible) {

                    if(visible) {
                        // если клавиатура стала видна, то лого нужно поднять
                        startAnimation(R.anim.scale_logo_up, rectf.exactCenterY(), rectf.exactCenterY() - height / 5);
                    } else {
                        // поставим на место лого
                        startAnimation(R.anim.scale_logo_down, rectf.exactCenterY() - height / 5, rectf.exactCenterY());
                    }
                }

                // Stored on every pass so the next call compares against the latest state.
                oldVisible = visible;
            }
        });

    }

    /**
     * Стартует анимацию
     *
     * @param animationId        анимация
     * @param valuesHeight1 Y обертки (начальное положение)
     * @param valuesHeight2 Y обертки (конечное положение)
     */
    private void startAnimation(int animationId, float valuesHeight1, float valuesHeight2) {
        Animation animation = AnimationUtils.loadAnimation(this.activity, animationId);
        // Fill after keeps the logo at the animation's final scale instead of snapping back when
        // it ends.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        this.imageView.startAnimation(animation);

        // The view property animator moves the layout itself, while the logo uses a view animation
        // that only changes how it is drawn.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.activationBottomLayout, "translationY", valuesHeight1, valuesHeight2);
        anim.setDuration(300);
        anim.start();
    }
}

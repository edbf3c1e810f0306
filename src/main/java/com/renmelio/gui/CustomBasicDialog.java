/*
 * Full-screen, non-cancelable dialog in two forms: one with X-report and Z-report panels that call
 * a DialogCallBack and close, plus an OK button whose touches run a stored Runnable, and one that
 * only shows a still drawable. The OK button is wired through the inner OnClick touch listener.
 * That listener tints the pressed background with a filter from adjustHue and, on a release inside
 * the view, posts the current runnable field and dismisses. setButton can replace that runnable at
 * any time, because OnClick reads the field on each release. adjustHue combines a saturation
 * matrix with a hue rotation, both taken from application-wide settings.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.gui.fonts.MyEditFonts;

public class CustomBasicDialog extends Dialog {
    private TextView lblCall;
    private TextView lblRegister;
    private Context context;
    private CustomBasicDialog dialog;
    private Runnable runnable;
    private DialogCallBack call;

    private TextView lblMessage;
    private Button btnOk;
    private RelativeLayout X_report;
    private RelativeLayout Z_report;

    @Override
    public void show() {
        // Fonts are applied after super.show(), so they are set again on every show, not only once
        // at construction.
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    /**
     * callBack must be non-null, because both report panels call it without a check.
     */
    public CustomBasicDialog(Context context, DialogCallBack callBack) {
        super(context, R.style.transpanentDialog2);
        this.context = context;
        dialog = this;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        this.call = callBack;

        setContentView(R.layout.custom_basic_dialog);

        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        lblMessage = (TextView) findViewById(R.id.lblMessage);
        btnOk = (Button) findViewById(R.id.btnOk);
        X_report=(RelativeLayout)findViewById(R.id.X_report);
        Z_report=(RelativeLayout)findViewById(R.id.Z_report);

        // Each report click notifies the callback first and then dismisses, so the callback runs
        // while the dialog is still showing.
        X_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.complitedX();
                dismiss();
            }
        });
        Z_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call.complitedZ();
                dismiss();
            }
        });

        // runnable is always null at this point in a new instance, so the OK button starts with a
        // plain dismiss action until setButton replaces it.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
        }
        // With override false, OnClick never reads the button's background, so no tint is applied;
        // it only watches for the release.
        new OnClick(btnOk,false);
        AcquiringApplication.installStandartFonts(this);
    }

    private ImageView image;
    private AnimationDrawable animation;

    /**
     * This form sets no callback, runnable or button listener; it only displays the pr9 drawable
     * as the image view's background.
     */
    public CustomBasicDialog(Context context) {
        super(context, R.style.transpanentDialog2);
        this.context = context;
        dialog = this;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.full_screen_dialog);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        image = (ImageView)
                findViewById(R.id.imageView);
        image.setBackgroundResource(R.drawable.pr9);
    }

    /**
     * Does nothing while animation is null (pr9 is a still image); the stop and recycle happen on a
     * later pass of the current thread's looper, even with a zero delay.
     */
    public void setAnimationStop() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (animation == null)
                    return;
                animation.stop();
                // Recycled bitmaps can no longer be drawn, so after this loop the animation must
                // not be started or shown again.
                for (int i = 0; i < animation.getNumberOfFrames(); ++i) {

                    Drawable frame = animation.getFrame(i);

                    if (frame instanceof BitmapDrawable) {
                        ((BitmapDrawable) frame).getBitmap().recycle();
                    }

                    // Clearing each frame's callback, and then the container's, stops the
                    // drawables from keeping a reference back to the view that hosted them.
                    frame.setCallback(null);
                }

                animation.setCallback(null);
            }
        }, 0);
    }

    /**
     * A null argument restores the default of dismissing the dialog; otherwise r replaces the
     * action, and OnClick picks it up on the next release.
     */
    public void setButton(final Runnable r) {
        runnable = (r == null) ? new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        } : r;
    }

    /**
     * r must be non-null; it runs about 500 ms later on the Looper of the calling thread, which
     * must have one for new Handler() to succeed.
     */
    public void setRun(final Runnable r) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                r.run();
            }
        }, 500);
    }

    /**
     * Touch listener for the dialog's buttons: it holds the view and the drawable to tint, and
     * reads the outer runnable and dialog fields only when a release lands inside the view.
     */
    class OnClick implements View.OnTouchListener {
        private View view;
        private Drawable bg;

        /**
         * Stays true for the one-argument constructor, which enables the pressed tint.
         */
        private boolean override = true;

        public OnClick(View v) {
            view = v;
            view.setOnTouchListener(this);
            // The cast throws when the view has no background and is not an ImageView; the empty
            // catch then leaves bg null, which turns the tint off.
            try {
                bg = view.getBackground();
                if (bg == null)
                    bg = (((ImageView) view).getDrawable());
            } catch (Exception e) {
            }
        }

        public OnClick(View v, boolean override) {
            view = v;
            this.override = override;
            view.setOnTouchListener(this);
            if (override) {
                try {
                    bg = view.getBackground();
                    if (bg == null)
                        bg = (((ImageView) view).getDrawable());
                } catch (Exception e) {
                }
            }
        }

        /**
         * Bound to the Looper of the thread that builds this listener, so posted runnables run
         * there.
         */
        private Handler handler = new Handler();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // AspectRatioImageButton views are never tinted, even when override is true.
                    if (override && bg != null && !(view instanceof AspectRatioImageButton)) {
                        bg.setColorFilter(adjustHue(AcquiringApplication
                                .getIntValue("hueValue")));
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (override && bg != null && !(view instanceof AspectRatioImageButton)) {
                        bg.clearColorFilter();
                    }
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Coordinates are relative to the view and the test is strict: on a 200 by 80
                    // button a release at (100, 40) runs the action, while one at (0, 40) or (200,
                    // 40) does not.
                    if (x > 0 && y > 0 && x < view.getWidth()
                            && y < view.getHeight() && runnable != null) {
                        // The runnable is posted, so it runs after this touch event returns and
                        // after the dismiss call below.
                        handler.post(runnable);
                        dialog.dismiss();
                    }
                    break;
                }
            }
            // Returns true only for LinearLayout and ImageView views other than
            // AspectRatioImageButton; for a Button such as btnOk it returns false, so the button's
            // own touch handling still runs.
            return !(view instanceof AspectRatioImageButton) && ((view instanceof LinearLayout) ||
                    (!(view instanceof RelativeLayout) && (view instanceof ImageView)));
        }
    }

    /**
     * setConcat(cm, cm2) applies the saturation matrix first and the hue rotation second. With
     * saturationValue 1 the saturation step is the identity and only the hue shift remains; with 0
     * the colors turn gray, and the rotation leaves gray unchanged.
     */
    public static ColorFilter adjustHue(float hue) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, hue);
        ColorMatrix cm2 = new ColorMatrix();
        cm2.setSaturation(AcquiringApplication
                .getIntValue("saturationValue"));
        ColorMatrix cm3 = new ColorMatrix();
        cm3.setConcat(cm, cm2);
        cm = cm3;
        ColorFilter filter = new ColorMatrixColorFilter(cm);
        return filter;
    }

    // Rotates the hue by the given angle in degrees, clamped to [-180, 180]
    public static void adjustHue(ColorMatrix cm, float value) {
        // The angle is clamped and converted to radians: 90 gives π/2 (cos 0, sin 1), and 270 is
        // clamped to 180, giving π.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // A zero angle leaves cm unchanged.
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            // These weights sum to 1, so every color row of the matrix below also sums to 1, and
            // grays stay gray under any rotation.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            // A 4 by 5 matrix in ColorMatrix row order: three color rows with a zero offset
            // column, then an identity alpha row.
            float[] mat = new float[]{
                    lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal
                    * (-lumG) + sinVal * (-lumG), lumB + cosVal
                    * (-lumB) + sinVal * (1 - lumB), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal
                    * (1 - lumG) + sinVal * (0.140f), lumB + cosVal
                    * (-lumB) + sinVal * (-0.283f), 0, 0,
                    lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
                    lumG + cosVal * (-lumG) + sinVal * (lumG),
                    lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0, 0,
                    1, 0, 0, 0, 0, 0, 1};
            // postConcat makes the rotation act after whatever cm already did.
            cm.postConcat(new ColorMatrix(mat));
        }
    }

    /**
     * Clamps p_val to [-p_limit, p_limit]; with a limit of 180, 250 becomes 180 and -200 becomes
     * -180.
     */
    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    /**
     * Report-choice callback; the panels in this dialog call only the no-argument complitedX and
     * complitedZ.
     */
    public interface DialogCallBack {
        void complitedX();

        void complitedX(int pos);
        void complitedZ();

        void complitedZ(int pos);
    }


}

/*
 * Full-screen, non-cancelable dialog that shows reconciliation totals: counts and sums for
 * payments, cancellations and refunds, plus a message and one button. Each setter stores its value
 * in a public field and writes it to the matching label, so values set after construction show at
 * once. The button is watched by the inner OnClick touch listener. On a release inside the button,
 * that listener posts the current runnable and dismisses, and setButton swaps that runnable.
 * adjustHue builds the pressed-state color filter from application settings.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

public class ReconcilationDialog extends Dialog {
    private String message = "";
    private String btnText = null;
    private Context context;

    private Runnable runnable;


    private TextView lblPayCont;
    private TextView lblPaySumm;
    private TextView lblCancelCont;
    private TextView lblCancelSumm;
    private TextView lblRefundCont;
    private TextView lblRefundSumm;

    /**
     * Public copies of the values last passed to the setters; the labels show the same text.
     */
    public String payCount;
    public String paySumm;
    public String cancelCount;
    public String cancelSumm;
    public String refundCount;
    public String refundSumm;
    private TextView lblMessage;
    private Button btnOk;
    private ReconcilationDialog dialog;

    @Override
    public void show() {
        // Fonts are set again on each show, after super.show().
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    public ReconcilationDialog(Context context) {
        super(context, R.style.transpanentDialog);
        this.context = context;
        dialog = this;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.reconcilation_dialog);

        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        lblMessage = (TextView) findViewById(R.id.lblMessage);
        btnOk = (Button) findViewById(R.id.btnOk);
        // The button label defaults to the R.string.continiue resource; setButtonText replaces it.
        btnText = context.getString(R.string.continiue);
        if (btnText != null)
            btnOk.setText(btnText);

        lblPayCont = (TextView) findViewById(R.id.lblPayCont);
        lblPaySumm = (TextView) findViewById(R.id.lblPaySumm);
        lblCancelCont = (TextView) findViewById(R.id.lblCancelCont);
        lblCancelSumm = (TextView) findViewById(R.id.lblCancelSumm);
        lblRefundCont = (TextView) findViewById(R.id.lblRefundCont);
        lblRefundSumm = (TextView) findViewById(R.id.lblRefundSumm);
        if(lblPayCont != null &&payCount!=null)

            lblPayCont.setText(payCount);

        // The field is still null in a new instance, so the button begins by only dismissing the
        // dialog.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
        }
        // With override false, OnClick never tints the button; it only acts on release.
        new OnClick(btnOk,false);
        AcquiringApplication.installStandartFonts(this);

    }

    public void setMessage(String message) {
        this.message = message;
        if (lblMessage != null)
            lblMessage.setText(message);
    }

    /**
     * The labels are looked up in the constructor, so setters work before or after show() and the
     * text appears at once.
     */
    public void setPayCount(String payCount) {
        this.payCount = payCount;
        if (lblPayCont != null)
            lblPayCont.setText(payCount);
    }

    public void setPaySumm(String paySumm) {
        this.paySumm = paySumm;
        if (lblPaySumm != null)
            lblPaySumm.setText(paySumm);
    }

    public void setCancelCount(String cancelCount) {
        this.cancelCount = cancelCount;
        if (lblCancelCont != null)
            lblCancelCont.setText(cancelCount);
    }

    public void setCancelSumm(String cancelSumm) {
        this.cancelSumm = cancelSumm;
        if (lblCancelSumm != null)
            lblCancelSumm.setText(cancelSumm);
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
        if (lblRefundCont != null)
            lblRefundCont.setText(refundCount);
    }

    /**
     * Sets refundSumm and the refund sum label, pairing with setRefundCount.
     */
    public void setRedundSumm(String redundSumm) {
        this.refundSumm = redundSumm;
        if (lblRefundSumm != null)
            lblRefundSumm.setText(redundSumm);
    }


    /**
     * A null r restores the dismiss action; OnClick reads this field on each release, so a later
     * call still takes effect.
     */
    public void setButton(final Runnable r) {
        runnable = (r == null) ? new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        } : r;
    }

    public void setButtonText(String string) {
        btnText = string;
        if (btnOk != null)
            btnOk.setText(string);
    }

    /**
     * Touch listener for the dialog's button: it tints the background while pressed and, on a
     * release inside the button, posts the outer runnable and dismisses the dialog.
     */
    class OnClick implements View.OnTouchListener {
        private View view;
        private Drawable bg;

        private boolean override = true;

        public OnClick(View v) {
            view = v;
            view.setOnTouchListener(this);
            // A view with no background that is not an ImageView makes the cast throw; the catch
            // leaves bg null and the tint off.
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
         * Posts to the Looper of the thread that created this listener.
         */
        private Handler handler = new Handler();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // AspectRatioImageButton is excluded from tinting regardless of override.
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
                    // The bounds are strict and relative to the view: for a 300 by 100 button,
                    // (150, 50) fires, while (150, 0) or (300, 50) does not; a null runnable fires
                    // nothing and also leaves the dialog open.
                    if (x > 0 && y > 0 && x < view.getWidth()
                            && y < view.getHeight() && runnable != null) {
                        // The posted runnable runs after this handler returns, and so after the
                        // dismiss call.
                        handler.post(runnable);
                        dialog.dismiss();
                    }
                    break;
                }
            }
            // Returns false for Button views such as btnOk, so their own touch handling continues;
            // it returns true only for LinearLayout and ImageView views other than
            // AspectRatioImageButton.
            return !(view instanceof AspectRatioImageButton) && ((view instanceof LinearLayout) ||
                    (!(view instanceof RelativeLayout) && (view instanceof ImageView)));
        }
    }

    /**
     * Saturation is applied first and the hue rotation second, since setConcat(cm, cm2) acts as
     * cm2 followed by cm; both amounts are integer settings read again on every call.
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
        // For example, 60 degrees becomes π/3, with cos 0.5 and sin about 0.866; -400 is clamped
        // to -180.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // A zero angle skips the work and leaves cm as it was.
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            // The weights sum to 1, which makes each color row of the matrix sum to 1 and keeps
            // grays unchanged.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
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
            // The rotation is applied after any effect cm already held.
            cm.postConcat(new ColorMatrix(mat));
        }
    }

    /**
     * Bounds p_val to the symmetric range from -p_limit to p_limit.
     */
    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}

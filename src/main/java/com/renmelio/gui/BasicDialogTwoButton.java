/*
 * Builds a full-screen yes/no dialog that cannot be cancelled and whose two buttons run
 * caller-supplied actions through the inner OnClick touch listener. Static helpers build the hue
 * and saturation ColorFilter used for pressed-state tinting. The constructor inflates the layout,
 * looks up the label and both buttons, and gives each button an action that only dismisses.
 * setButton and setCancelButton attach a new OnClick, which replaces the earlier listener on that
 * view. On a release inside a button, OnClick posts the action to a Handler and then dismisses the
 * dialog.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.gui.fonts.MyEditFonts;

public class BasicDialogTwoButton extends Dialog {

    private Context context;
    private BasicDialogTwoButton dialog;

    private Button btnOk,btnCancel;
    private TextView lblMessage;
    private Runnable runnable,cancelRunnable=null;
    private String message="",btnText;
    public BasicDialogTwoButton(Context context) {
        super(context,R.style.transpanentDialog);
        this.context=context;
        dialog=this;
        // With both flags off, neither back nor an outside touch closes the dialog, so it closes
        // only through a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A subclass may override setContentView to inflate another layout, and the lookups below
        // then need lblMessage, btnOk and btnCancel ids in that layout.
        setContentView(R.layout.custom_dialog_2);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lblMessage=(TextView)findViewById(R.id.lblMessage);
        btnOk=(Button)findViewById(R.id.btnOk);
        btnCancel=(Button)findViewById(R.id.btnCancel);

        Runnable r1=new Runnable(){
            @Override
            public void run() {
                dismiss();
            }
        };
        @SuppressWarnings("unused")
        OnClick o2=new OnClick(btnCancel,r1,false);
        btnText= context.getString(R.string.yes_button);
        btnOk.setText(btnText);
        btnCancel.setText(context.getString(R.string.no_button));

        // No action exists yet during construction, so OK starts with a dismiss-only action until
        // setButton replaces it.
        if (runnable==null) {
            runnable=new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
        }
        @SuppressWarnings("unused")
        OnClick o=new OnClick(btnOk,runnable,false);

        AcquiringApplication.installStandartFonts(this);


    }

    @Override
    public void show() {
        super.show();
        MyEditFonts.simpleSetFontsAppBank(dialog, "RGSB", "simpleFonts");
    }

    /**
     * Replaces the MATCH_PARENT size set in the constructor, so the window is sized to its content
     * from then on.
     */
    public void WindowWrapContent() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMessageButton(String m1, String m2) {
        btnOk.setText(m1);
        btnCancel.setText(m2);
    }

    public void setMessage(String msg) {
        message=msg;
        if (lblMessage!=null) {
            lblMessage.setText(msg);
        }
    }

    /**
     * The new OnClick replaces btnOk's previous touch listener; the action is posted and the
     * dialog is then dismissed.
     */
    public  void setButton(Runnable run) {
        runnable=run;
        @SuppressWarnings("unused")
        OnClick o=new OnClick(btnOk,runnable,false);
    }

    public  void setCancelButton(Runnable run) {
        cancelRunnable=run;
        @SuppressWarnings("unused")
        OnClick o=new OnClick(btnCancel,cancelRunnable,false);
    }

    public  void setButtonText(String m) {
        btnText=m;
        if (btnOk!=null) btnOk.setText(m);

    }

    public  void setCancelButtonText(String m) {
        if (btnCancel!=null) btnCancel.setText(m);
    }

    /*******************************************************************************************************************
     * Edit colors
     */

    public static ColorFilter adjustHue(float value) {
        // The hue rotation and a saturation matrix from the stored "saturationValue" int are
        // combined. setConcat(cm, cm2) applies saturation first and the rotation after; a value of
        // 0 gives greyscale and 1 leaves saturation unchanged.
        ColorMatrix cm = new ColorMatrix();

        adjustHue(cm, value);

        ColorMatrix cm2 = new ColorMatrix();
        int k=AcquiringApplication.getIntValue("saturationValue");
        cm2.setSaturation(k);

        ColorMatrix cm3 = new ColorMatrix();

        cm3.setConcat(cm, cm2);
        return new ColorMatrixColorFilter(cm3);
    }
    public static void adjustHue(ColorMatrix cm, float value) {
        // Degrees are clamped to [-180, 180] and turned into radians: 90 becomes about 1.571,
        // while 400 clamps to 180 and becomes pi. Zero leaves cm untouched.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        // These weights sum to 1, so each of the first three matrix rows also sums to 1. Greys,
        // with equal R, G and B, therefore keep their value while colours rotate around them.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[] {
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR),lumG + cosVal * (-lumG) + sinVal * (-lumG),lumB + cosVal * (-lumB) + sinVal * (1 - lumB),0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f),lumG + cosVal * (1 - lumG) + sinVal * (0.140f),lumB + cosVal * (-lumB) + sinVal * (-0.283f),0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),lumG + cosVal * (-lumG) + sinVal * (lumG),lumB + cosVal * (1 - lumB) + sinVal * (lumB),0, 0,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f };
        cm.postConcat(new ColorMatrix(mat));
    }

    protected static float cleanValue(float p_val, float p_limit)
    {
        // For a limit of 180, a value of 250 gives 180 and -300 gives -180.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }


    class OnClick implements View.OnTouchListener {
        private  Handler handler;
        private Runnable runnable;
        private View view;
        private Drawable bg;
        private boolean override=true;
        /**
         * override stays true here, so the background is captured for tinting, or for an ImageView
         * without a background its drawable. Any failure leaves bg null, which disables tinting.
         */
        public OnClick(View v,Runnable r) {
            handler=new Handler();
            runnable=r;
            view=v;
            view.setOnTouchListener(this);
            try {
                bg = v.getBackground();
                if (bg==null) bg=((ImageView)v).getDrawable();
            } catch (Exception e) {}
        }
        public OnClick(View v,Runnable r,boolean b) {
            handler=new Handler();
            view=v;
            runnable=r;
            // With override false nothing is captured, so bg stays null and both the tint and the
            // clearing are skipped.
            override=b;
            view.setOnTouchListener(this);
            if (override) {
                try {
                    bg = v.getBackground();
                    if (bg==null) bg=((ImageView)v).getDrawable();
                } catch (Exception e) {}
            }
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean exclude=false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (override&&bg!=null&&!(view instanceof AspectRatioImageButton)) bg.setColorFilter(adjustHue(AcquiringApplication.getIntValue("hueValue")));
                    break;
                case MotionEvent.ACTION_UP:
                    if (override&&bg!=null&&!(view instanceof AspectRatioImageButton)) bg.clearColorFilter();
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // The action fires only if the finger lifts strictly inside the view. For a
                    // 200x80 view, a release at (150, 40) runs it, while (250, 40) or (0, 40) does
                    // nothing.
                    if (x > 0 && y > 0 && x < view.getWidth() && y < view.getHeight()) {
                        if (runnable!=null) {
                            // Posting defers the action to a later pass of the Handler's looper,
                            // so it runs after dismiss has been called.
                            handler.post(runnable);
                            dialog.dismiss();
                        }
                    }
                    break;
            }
            // Only LinearLayout and plain ImageView consume the touch event
            if (!(view instanceof AspectRatioImageButton)) {
                if (view instanceof LinearLayout) exclude=true;
                else if (!(view instanceof RelativeLayout) && view instanceof ImageView) exclude=true;
            }
            return exclude;
        }

    }



}

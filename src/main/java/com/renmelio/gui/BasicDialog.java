/*
 * Full-screen dialog that back press and outside touches cannot cancel; it shows a message and one
 * button whose release runs a configurable action. The button is wired to the inner OnClick touch
 * listener, which reads the dialog's runnable field when the finger is released, so setButton may
 * be called any time before the tap. On a release inside the button the action is posted to a
 * Handler and the dialog is dismissed. The static adjustHue helpers build the press tint that
 * OnClick applies when tinting is on.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.gui.fonts.MyEditFonts;

public class BasicDialog extends Dialog {

	private Context context;
	private String message = "";

	private BasicDialog dialog;

	private Runnable runnable;
	private TextView lblMessage;
	private Button btnOk;

	private String btnText;

	public BasicDialog(Context context) {
		super(context, R.style.transpanentDialog2);
		this.context = context;
		this.dialog = this;

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		setContentView(R.layout.custom_dialog_1);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		lblMessage = (TextView) findViewById(R.id.lblMessage);

		btnOk = (Button) findViewById(R.id.btnOk);

		btnText = context.getString(R.string.continiue);

		btnOk.setText(btnText);

		// At this point runnable is still null, so the default action, which only dismisses, is
		// always installed.
		if (runnable == null)
			runnable = new Runnable() {
				public void run() {
					dismiss();
				}
			};

		// Tinting is off for this button, so its background is never read or filtered.
		new OnClick(btnOk, false);
		
		AcquiringApplication.installStandartFonts(this);
	}

    /**
     * After showing, the dialog is passed to MyEditFonts as well, on top of the fonts installed in
     * the constructor.
     */
    @Override
    public void show() {
        super.show();

        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    public void setMessage(String message) {
		this.message = message;

		if (lblMessage != null)
			lblMessage.setText(message);

	}

	/**
	 * A null action falls back to one that only dismisses, so a release inside the button always
	 * has something to run.
	 */
	public void setButton(Runnable runnable) {
		if (runnable == null)
			this.runnable = new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			};
		else
			this.runnable = runnable;
	}

	public void setButtonText(String string) {
		btnText = string;

		if (btnOk != null)
			btnOk.setText(string);
	}

	/**
	 * Touch listener that tints the view while it is pressed. On a release inside its bounds, it
	 * posts the dialog's current action and dismisses the dialog.
	 */
	class OnClick implements View.OnTouchListener {

		private Handler handler = new Handler();

		private View view;

		private boolean override = true;

		private Drawable bg;

		public OnClick(View view) {
			this.view = view;

			view.setOnTouchListener(this);

			try {

				bg = view.getBackground();
				// Views without a background fall back to an ImageView's drawable. For any other
				// view, the failed cast is swallowed and bg stays null, which disables tinting.
				if (bg == null)
					bg = ((ImageView) view).getDrawable();

			} catch (Exception e) {
			}

		}

		public OnClick(View view, boolean override) {
			this.view = view;
			this.override = override;
			view.setOnTouchListener(this);

			if (override) {
				try {
					bg = view.getBackground();
					if (bg == null)
						bg = ((ImageView) view).getDrawable();
				} catch (Exception e) {
				}
			}
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (override && bg != null)
					if (!(view instanceof AspectRatioImageButton))
						bg.setColorFilter(adjustHue(AcquiringApplication.getIntValue("hueValue")));

				break;
			case MotionEvent.ACTION_UP:

				if (override && bg != null)
					if (!(view instanceof AspectRatioImageButton))
						bg.clearColorFilter();

				int x = (int) event.getX();
				int y = (int) event.getY();

				// run the action only when the finger is released inside the view
				if (!(x <= 0 || y <= 0 || x >= view.getWidth() || y >= view
						.getHeight())) {

					if (runnable != null) {
						// The action runs on a later turn of the Handler's looper, after the
						// dismiss below has already been requested.
						handler.post(runnable);
						dialog.dismiss();
					}
				}
				break;
			}

			// Returns true, consuming the event, only for a LinearLayout or ImageView that is not
			// an AspectRatioImageButton. A Button is neither, so for btnOk this returns false and
			// the button's own touch handling still runs.
			return (!(view instanceof AspectRatioImageButton) && (view instanceof LinearLayout
					|| view instanceof ImageView));
		}
	}

	/**
	 * The saturation setting is applied first and the hue rotation second, because setConcat(cm,
	 * cm3) has the effect of cm3 followed by cm.
	 */
	public static ColorFilter adjustHue(float value) {
		ColorMatrix cm = new ColorMatrix();

		adjustHue(cm, value);

		ColorMatrix cm3 = new ColorMatrix();
		cm3.setSaturation(AcquiringApplication.getIntValue("saturationValue"));

		ColorMatrix cm2 = new ColorMatrix();
		cm2.setConcat(cm, cm3);

		return new ColorMatrixColorFilter(cm2);

	}

	/**
	 * Clamps the angle to [-180, 180] degrees and converts it to radians; 90 gives π/2, with cos 0
	 * and sin 1. An angle of 0 leaves cm unchanged. At 180, cos is -1 and sin is about 0, so the
	 * first entry becomes 0.213 - 0.787 = -0.574.
	 */
	public static void adjustHue(ColorMatrix cm, float value) {
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value == 0) {
			return;
		}
		float cosVal = (float) Math.cos(value);
		float sinVal = (float) Math.sin(value);
		float lumR = 0.213f;
		float lumG = 0.715f;
		float lumB = 0.072f;
		float[] mat = new float[] {
				lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
				lumG + cosVal * (-lumG) + sinVal * (-lumG),
				lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
				lumR + cosVal * (-lumR) + sinVal * (0.143f),
				lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
				lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
				lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
				lumG + cosVal * (-lumG) + sinVal * (lumG),
				lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0, 0, 1,
				0, 0, 0, 0, 0, 1 };
		cm.postConcat(new ColorMatrix(mat));

	}

	/**
	 * Bounds p_val to [-p_limit, p_limit]; for example, 250 with a limit of 180 gives 180.
	 */
	protected static float cleanValue(float p_val, float p_limit) {
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}
}

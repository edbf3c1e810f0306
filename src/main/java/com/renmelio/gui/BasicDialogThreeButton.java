/*
 * Full-screen, non-cancellable dialog with a message and three buttons (repeat, cancel and mag),
 * each running its own action. Each button gets an OnClick touch listener that holds its action,
 * and the constructor wires all three with actions that only dismiss. The set*Button methods store
 * a new action and attach a fresh OnClick, which replaces the button's previous touch listener, so
 * they can be called any time before the tap. Tinting is off for all three buttons; the static
 * adjustHue helpers build the tint OnClick would apply if it were on.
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

public class BasicDialogThreeButton extends Dialog {

	private Context context;
	private String message = "";

	private BasicDialogThreeButton dialog;

	private Runnable repeatRunnable = null, magRunnable = null,
			cancelRunnable = null;
	private TextView lblMessage;
	private Button btnRepeat, btnCancel, btnMag;

	public BasicDialogThreeButton(Context context) {
		super(context, R.style.transpanentDialog);
		this.context = context;
		this.dialog = this;

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		setContentView(R.layout.custom_dialog_3);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		lblMessage = (TextView) findViewById(R.id.lblMessage);

		btnRepeat = (Button) findViewById(R.id.btnRepeat);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnMag = (Button) findViewById(R.id.btnMag);

		cancelRunnable = new Runnable() {
			public void run() {
				dismiss();
			}
		};

		// Each default action only dismisses, so any button closes the dialog until a caller
		// supplies its own action.
		new OnClick(btnCancel, cancelRunnable, false);

		repeatRunnable = new Runnable() {
			public void run() {
				dismiss();
			}
		};

		new OnClick(btnRepeat, repeatRunnable, false);

		magRunnable = new Runnable() {
			public void run() {
				dismiss();
			}
		};

		new OnClick(btnMag, magRunnable, false);
		
		AcquiringApplication.installStandartFonts(this);
	}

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
	 * A null action is stored as is, so a release on this button then runs nothing and does not
	 * dismiss either.
	 */
	public void setRepeatButton(Runnable runnable) {
		this.repeatRunnable = runnable;

		new OnClick(btnRepeat, repeatRunnable, false);
	}

	public void setCancelButton(Runnable runnable) {
		this.cancelRunnable = runnable;

		new OnClick(btnCancel, cancelRunnable, false);
	}

	public void setMagButton(Runnable runnable) {
		this.magRunnable = runnable;

		new OnClick(btnMag, magRunnable, false);
	}

	public void setRepeatButtonText(String string) {
		if (btnRepeat != null)
			btnRepeat.setText(string);
	}

	public void setCancelButtonText(String string) {
		if (btnCancel != null)
			btnCancel.setText(string);
	}

	public void setMagButtonText(String string) {
		if (btnMag != null)
			btnMag.setText(string);
	}

	/**
	 * Each listener keeps the action it was created with, so only attaching a new OnClick changes
	 * what a button runs.
	 */
	class OnClick implements View.OnTouchListener {

		private Handler handler = new Handler();

		private View view;
		private Runnable runnable;

		private boolean override = true;

		private Drawable bg;

		public OnClick(View view, Runnable runnable) {
			this.runnable = runnable;

			this.view = view;

			view.setOnTouchListener(this);

			try {

				bg = view.getBackground();
				// Views without a background fall back to an ImageView's drawable. For other views
				// the failed cast is swallowed and bg stays null, which disables tinting.
				if (bg == null)
					bg = ((ImageView) view).getDrawable();

			} catch (Exception e) {
			}
		}

		public OnClick(View view, Runnable runnable, boolean override) {
			this.view = view;
			this.runnable = runnable;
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

				// Pressing tints the background using the hue and saturation settings, except for
				// AspectRatioImageButton views; releasing clears the filter.
				if (override && bg != null)
					if (!(view instanceof AspectRatioImageButton))
						bg.setColorFilter(adjustHue(AcquiringApplication.getIntValue("hueValue")));

				break;
			case MotionEvent.ACTION_UP:

				if (override && bg != null)
					if (!(view instanceof AspectRatioImageButton))
						bg.clearColorFilter();

				// With a width of 200, a release at x = 150 runs the action, while x = 0 or x =
				// 200 does not, because both edges count as outside.
				int x = (int) event.getX();
				int y = (int) event.getY();

				// run the action only when the finger is released inside the view
				if (!(x <= 0 || y <= 0 || x >= view.getWidth() || y >= view
						.getHeight())) {

					// The action is posted for a later turn of the Handler's looper and the dialog
					// is dismissed at once. A null action leaves the dialog open.
					if (runnable != null) {
						handler.post(runnable);
						dialog.dismiss();
					}
				}
				break;
			}

			// Consumes the event only for a LinearLayout or ImageView that is not an
			// AspectRatioImageButton. The three Buttons are neither, so false is returned and
			// their normal touch handling continues.
			return (!(view instanceof AspectRatioImageButton) && (view instanceof LinearLayout
					|| view instanceof ImageView));
		}
	}

	/**
	 * Saturation is applied before the hue rotation, since setConcat(cm, cm3) acts like cm3
	 * followed by cm.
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
	 * Clamps the angle in degrees to [-180, 180] and scales it to radians; 0 leaves cm unchanged.
	 * For example, -270 clamps to -180, which gives cos -1 and sin about 0.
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
	 * Bounds p_val to [-p_limit, p_limit]; for example, -300 with a limit of 180 gives -180.
	 */
	protected static float cleanValue(float p_val, float p_limit) {
		return Math.min(p_limit, Math.max(-p_limit, p_val));
	}
}

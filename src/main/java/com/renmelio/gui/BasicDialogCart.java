/*
 * Full-screen dialog that shows a read card's brand logo, masked number, expiry date, holder and
 * amount. It runs onOk when payment is confirmed and onCancel when the user cancels. The
 * showParserScreen setting picks the layout; when it is off, brand and number are not filled in,
 * and onOk runs at the end of the constructor without waiting for a tap. The pay button proceeds
 * only after DialogAccessInternet.isAccess agrees. Back press and actionClose both finish the
 * owning activity with result 105.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseRegistationStrategy;
import com.renmelio.gui.touch.element.DialogClose;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.util.Util;

public class BasicDialogCart extends DialogClose implements android.view.View.OnClickListener {

	private Activity context;

	private BasicDialogCart dialog;

	private String holder, expDate, pan, summ;

    private Runnable onOk;
	private Runnable onCancel;

	private ImageView imgCard;
	private TextView lblCard, lblExpDate, lblOwner, lblSumm;
	private Button btnPay, btnCancel;



	public BasicDialogCart(final Activity context, String holder, String expDate,
			String pan, String summ, Runnable onOk, final Runnable onCancel) {
		super(context, R.style.transpanentDialog);
		this.context = context;
		this.dialog = this;

		this.holder = holder;
		this.expDate = expDate;
		this.pan = pan;
		this.summ = summ;

		this.onOk = onOk;
		this.onCancel = onCancel;

        boolean isShowParserScreen = AcquiringApplication
                .getBoolValue("showParserScreen");

        if (isShowParserScreen) {
            setContentView(R.layout.dialog_card);
        } else {
            setContentView(R.layout.reader_transaction);
		}

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		imgCard = (ImageView) findViewById(R.id.imgCard);
		lblCard = (TextView) findViewById(R.id.lblCard);
		lblExpDate = (TextView) findViewById(R.id.lblExpDate);
		lblOwner = (TextView) findViewById(R.id.lblOwner);
		lblSumm = (TextView) findViewById(R.id.lblSumm);

		btnPay = (Button) findViewById(R.id.btnPay);
		btnCancel = (Button) findViewById(R.id.btnCancel);

        btnPay.setOnClickListener(this);

		// Logo and masked number are shown only for a non-null pan on the parser screen; an
		// unrecognised brand clears the logo.
		if (pan != null && isShowParserScreen) {

			switch (TransformerCardTransType.getTypeCard(pan)) {
			case MASTER_CARD:
				imgCard.setImageResource(R.drawable.mc);
				break;
			case CHINA_UNION_PAY:
				imgCard.setImageResource(R.drawable.up);
				break;
			case TCARD:
				imgCard.setImageResource(R.drawable.tcard);
				break;
			case AMEX:
				imgCard.setImageResource(R.drawable.amex);
				break;
			case BELCARD:
				imgCard.setImageResource(R.drawable.belcart_logo);
				break;
			case VISA:
				imgCard.setImageResource(R.drawable.visa);
				break;
			case MAESTRO:
				imgCard.setImageResource(R.drawable.cirrus);
				break;
			case MIR:
				imgCard.setImageResource(R.drawable.mir);
				break;

			default:
				imgCard.setImageDrawable(null);
				break;
			}

			String cutCardNumber = null;

			// If masking throws or returns null, the pan is shown as given.
			try {
				cutCardNumber = Util.getCardMask(pan, false);
			} catch (Exception e) {
			}

			if (cutCardNumber != null)
				lblCard.setText(cutCardNumber);
			else
				lblCard.setText(pan);

			// Truncating at the start keeps the end of the number visible when it does not fit.
			lblCard.setEllipsize(TextUtils.TruncateAt.START);
		}



		if (expDate != null)
			lblExpDate.setText(expDate);

		if (holder != null)
			lblOwner.setText(holder);

		// A sum without a space gets the configured currency name appended: "25.00" becomes "25.00
		// " plus that name, while "25.00 EUR" is shown as is.
		if (summ != null)
			lblSumm.setText(summ.indexOf(" ") < 0 ? summ + " "
					+ Config.currency.getName() : summ);

		// Without an onCancel the cancel button gets no listener; with one, the dialog is
		// dismissed before the callback runs.
		if (onCancel != null)
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

					onCancel.run();
				}
			});
		
		AcquiringApplication.installStandartFonts(this);

        // With the parser screen off, payment starts during construction, before the dialog is
        // shown, and without the access check that the pay button makes.
        if (!AcquiringApplication.getBoolValue("showParserScreen")) {
            onOk.run();
        }

	}

	/**
	 * Always hands the event to the dialog first and then returns false, whatever was handled. The
	 * pay button's bounds are widened by 10 pixels on each side before the forward check.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);

		event.getAction();

		int xLoc, yLoc, w, h;

		int[] loc = new int[2];

		btnPay.getLocationOnScreen(loc);

		xLoc = loc[0];
		yLoc = loc[1];
		w = btnPay.getWidth();
		h = btnPay.getHeight();

		// touches away from the pay button in the top-left corner are passed on to the activity
		if (event.getX() < xLoc - 10 || event.getX() > xLoc + w + 10
				|| event.getY() < yLoc - 10 || event.getY() > yLoc + h + 10) {

			if (event.getX() > 0 && event.getX() < 100 && event.getY() > 0
					&& event.getY() < 100) {
				context.dispatchTouchEvent(event);
			}
		}

		return false;
	}

	/**
	 * After the dialog's own back handling, the whole activity is closed with result code 105.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		context.setResult(105);
		context.finish();
	}

	/**
	 * Routes the close action through onBackPressed, so it ends with the same result code.
	 */
	@Override
	public void actionClose() {
		super.actionClose();
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPay:

			// When access is refused nothing happens here: the dialog stays open and onOk does not
			// run.
			if (DialogAccessInternet
					.isAccess(context, new DialogCloseRegistationStrategy())) {
				dialog.dismiss();
				onOk.run();
			}

			break;

		}
	}
}

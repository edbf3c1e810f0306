/*
 * Dialog that applies bank-specific fonts after showing. It cancels itself on touches inside a
 * region sized from the activity's imgBack view, then calls the empty actionClose.
 */
package com.renmelio.gui.touch.element;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.renmelio.acquiring.R;
import com.renmelio.gui.fonts.MyEditFonts;

public class DialogClose extends Dialog implements TouchAction {

	private Context context = null;
	private Dialog dialog = null;

	public DialogClose(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		this.dialog = this;
		
	}

	public void show() {
		super.show();
		MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		float x = ev.getRawX();
		float y = ev.getRawY();
		float xx = ev.getY();
		View imgBack = ((Activity) context).findViewById(R.id.imgBack);
		int y_cord = imgBack.getHeight();
		int x_cord = imgBack.getWidth();

		// When the raw and local y differ, the touch y is shifted by half of imgBack's width
		// before the bounds test, which compares x with imgBack's height and y with its width.
		if (y != xx) {
			y = y - x_cord / 2;
		}

		if (x > 0 && x < y_cord && y > 0 && y < x_cord) {
			dialog.cancel();
			this.actionClose();

		}

		return false;
	}

	@Override
	public void actionClose() {

	}

}

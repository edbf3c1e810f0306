/*
 * Applies a custom font family to text views. recursiveInstallFonts walks a view tree depth-first
 * and hands each text view to setFont, which keeps the view's current bold and italic style by
 * choosing the matching face from a MyTypeface. The two static simpleSetFontsAppBank overloads
 * serve a dialog or an activity. When the stored "targetBankName" matches the given name and the
 * type is "simpleFonts", they build a family from the application's font1, with fontMainBold as
 * its bold face, and pass the window's decor view to the application's installMyFonts.
 */
package com.renmelio.gui.fonts;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.log.terminal.CustomLog;

public class MyEditFonts {

	public void recursiveInstallFonts(ViewGroup layoutContext, MyTypeface font,
			int excludeId) {
		try {
			for (int i = 0; i < layoutContext.getChildCount(); i++) {
				View child = layoutContext.getChildAt(i);
				// A child with the excluded id is skipped together with its whole subtree; a zero
				// or negative excludeId disables the exclusion.
				if (child.getId() == excludeId && excludeId > 0) {
					continue;
				}
				if (child instanceof ViewGroup) {
					recursiveInstallFonts((ViewGroup) child, font, excludeId);
				} else if (child instanceof TextView) {
					TextView tv = (TextView) child;
					setFont(tv, font);
				}
			}
		} catch (Exception e) {
			// An exception ends the walk at the failing child, and views already visited keep
			// their new font.
			e.printStackTrace();
			CustomLog.v("ShadowSee", "ERROR" + e.toString());
		}
	}

	public void setFont(TextView tv, MyTypeface font) {
		Boolean isBold = false;
		Boolean isItalic = false;
		Typeface localTypeface = tv.getTypeface();
		// A view without a typeface is treated as plain and gets the normal face.
		if (localTypeface == null) {
			isBold = false;
			isItalic = false;
		} else {
			isBold = localTypeface.isBold();
			isItalic = localTypeface.isItalic();
		}
		if (isBold && isItalic) {
			tv.setTypeface(font.getBoldItalic());
		} else if (isBold) {
			tv.setTypeface(font.getBold());
		} else if (isItalic) {
			tv.setTypeface(font.getItalic());
		} else {
			tv.setTypeface(font.getNormal());
		}
	}

	public static void simpleSetFontsAppBank(Dialog dialog, String bankName, String type) {
		try {
			Activity a = dialog.getOwnerActivity();
			@SuppressWarnings("unused")
			AcquiringApplication app = (AcquiringApplication) a.getApplication();
			String targetBank = AcquiringApplication.getStringValue("targetBankName");
			if (targetBank != null && targetBank.equals(bankName)) {
				if (type.equals("simpleFonts")) {
					MyTypeface selectedFontFamily = new MyTypeface(AcquiringApplication.font1);
					selectedFontFamily
							.setBold(AcquiringApplication.fontMainBold);

					AcquiringApplication.installMyFonts(dialog.getWindow()
							.getDecorView(), selectedFontFamily, -11);
				}

			}
		} catch (Exception e) {
			CustomLog.v("ErrFontsAttach",
					"Cannot get activity to attach");
		}
	}

	public static void simpleSetFontsAppBank(Activity activity, String bankName, String type) {
		try {
			Activity a = activity;
			@SuppressWarnings("unused")
			AcquiringApplication app = (AcquiringApplication) a.getApplication();
			String targetBank = AcquiringApplication.getStringValue("targetBankName");
			if (targetBank != null && targetBank.equals(bankName)) {
				if (type.equals("simpleFonts")) {
					MyTypeface selectedFontFamily = new MyTypeface(AcquiringApplication.font1);
					selectedFontFamily
							.setBold(AcquiringApplication.fontMainBold);

					AcquiringApplication.installMyFonts(activity.getWindow()
							.getDecorView(), selectedFontFamily, -11);
				}

			}
		} catch (Exception e) {
			CustomLog.v("ErrFontsAttach",
					"Cannot get activity to attach");
		}
	}
}

/*
 * Replaces a screen's caption text with a string resource, but only when the application's stored
 * "targetBankName" value equals the given bank name; otherwise the view is left untouched. Both
 * overloads cast the context to an Activity. Any exception, such as a failed cast or a missing
 * caption view, is caught and logged with a short message.
 */
package com.renmelio.gui.activity_work;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.log.terminal.CustomLog;

public class MySetForBank {

	public static void setLabel(Context context, String bankName, int resId) {
		try {
			Activity a = (Activity) context;
			@SuppressWarnings("unused")
			AcquiringApplication app = (AcquiringApplication) a
					.getApplication();
			String targetBank = AcquiringApplication
					.getStringValue("targetBankName");
			// A null stored name means no bank-specific label is applied.
			if (targetBank != null && targetBank.equals(bankName)) {
				TextView lblCaption = (TextView) a.findViewById(R.id.lblCaption);
				lblCaption.setText(a.getString(resId));
			}
		} catch (Exception e) {
			CustomLog.v("ShadowSee", "Can`t set label");
		}
	}

	public static void setLabel(Context context, String bankName, int resId, TextView label) {
		try {
			Activity a = (Activity) context;
			@SuppressWarnings("unused")
			AcquiringApplication app = (AcquiringApplication) a
					.getApplication();
			String targetBank = AcquiringApplication
					.getStringValue("targetBankName");
			if (targetBank != null && targetBank.equals(bankName)) {

				label.setText(a.getString(resId));
			}
		} catch (Exception e) {
			CustomLog.v("ShadowSee", "Can`t set label");
		}
	}

}

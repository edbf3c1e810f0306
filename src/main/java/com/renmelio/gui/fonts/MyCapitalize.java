/*
 * Walks a view tree depth-first and rewrites each text view whose whole text is upper case into
 * capitalized form, leaving mixed-case texts untouched.
 */
package com.renmelio.gui.fonts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyCapitalize {

	public void capitalize(ViewGroup v) {
		for (int i = 0; i < v.getChildCount(); ++i) {
			View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				capitalize((ViewGroup) child);
			} else if (child instanceof TextView) {
				TextView tvChild = (TextView) child;
				String textInTextView = tvChild.getText().toString();
				// Texts with one character or none are skipped.
				if (textInTextView.length() > 1) {
					boolean hasNotUpper = false;
					for (int i2 = 0; i2 < textInTextView.length(); i2++) {
						if (!isUpperCase(textInTextView.charAt(i2))) {
							hasNotUpper = true;
							break;
						}

					}
					// only fully upper-case texts are converted to "Capitalized" form
					if (!hasNotUpper) {
						tvChild.setText(textInTextView.substring(0, 1)
								.toUpperCase()
								+ textInTextView.substring(1).toLowerCase());
					}
				}
			}
		}
	}

	/**
	 * A character counts as upper case when upper-casing it changes nothing, so digits and
	 * punctuation pass too: "OK!" becomes "Ok!".
	 */
	public static boolean isUpperCase(Character symbol) {
		String s = symbol.toString();
		return (s.toUpperCase().equals(s));
	}

}

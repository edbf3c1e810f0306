/*
 * Depth-first walk: a ViewGroup recurses into every child, a TextView gets the typeface, and any
 * other view is skipped. The class holds no state, so one instance can serve any number of calls.
 */
package com.renmelio.gui.fonts;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets one typeface on a view and every TextView under it, keeping each text's bold and italic
 * style. A null view is left alone.
 */
public class EditFonts {

	public void applyFonts(View v, Typeface fontToSet) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyFonts(group.getChildAt(i), fontToSet);
			}
		} else if (v instanceof TextView) {
			// Button and EditText extend TextView, so they are changed here too.
			TextView tv = (TextView) v;
			Typeface old = tv.getTypeface();
			tv.setTypeface(fontToSet, old == null ? Typeface.NORMAL : old.getStyle());
		}
	}
}

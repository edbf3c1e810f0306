/*
 * Checks the contact and contactless AID sets with ApidKeyUtil. For each enabled set that fails,
 * it shows a closing error dialog, and it returns true if any check failed.
 */
package com.renmelio.gui.reader;

import android.content.Context;

import com.renmelio.acquiring.R;
import com.renmelio.util.ApidKeyUtil;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.Set;

public class StartAidErrorDialog {

	private Context context = null;
	
	public StartAidErrorDialog(Context context){
		this.context = context;
	}
	
	public boolean start(boolean flagContactAidSet, boolean flagContactLessAidSet, Set<ApplicationIdentifier> aidsSet, Set<ApplicationIdentifier> contactlessAIDSet){
		boolean didAidError = false;
		ApidKeyUtil aidKeys = new ApidKeyUtil();
		DialogClose dialog = new DialogClose(context);
		if (flagContactAidSet) {
			if (!aidKeys.managerRegularExpr(aidsSet, false)) {
				dialog.createDialog(context.getString(R.string.aid_format_error));
				didAidError = true;
			}

		}
		if (flagContactLessAidSet) {
			// The contactless set is checked with true as the second argument, and the contact set
			// with false. When both sets fail, two separate dialogs are shown.
			if (!aidKeys.managerRegularExpr(contactlessAIDSet, true)) {
				dialog.createDialog(context.getString(R.string.aid_format_error));
				didAidError = true;
			}

		}
		return didAidError;
	}
}

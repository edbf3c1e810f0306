/*
 * Shows a single-button dialog saying an offline operation is complete, and runs the caller's
 * action when the button is pressed.
 */
package com.renmelio.interfaces.dialogs;

import android.content.Context;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialog;

public class DialogOffLineOperation {
	
	public static void createDialog(Context context, final Runnable runnable){
		BasicDialog dialog = new BasicDialog(context);
		dialog.setMessage(context.getString(R.string.operation_offline_complete));
		dialog.setButton(new Runnable() {
			@Override
			public void run() {
				// The caller's runnable is captured as final and runs only on button press, never
				// when the dialog is shown.
				runnable.run();
			}
		});
		dialog.show();
	}
}

/*
 * Turns the operation details passed to createData into app state and later writes the outcome to
 * shared preferences. createData stores the details, marks this instance active and maps the
 * numeric type to the static enumVitrina. startOperation then opens the Type or Reversal activity
 * with a flag extra for close-day, return or cancel. The confirmPreferences overloads build JSON
 * through ManagerJSON and store it through TransactionUtil. Writes happen only on an instance
 * whose createData has run, while enumVitrina is shared by every instance.
 */
package com.renmelio.acquiring.vitrina;

import android.content.Context;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Reversal;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.enums.EnumVitrina;

public class ManagerVitrina {

	public final static String PARAMETER_PAN = "com.renmelio.acquiring.activity.Splash.last4pan";
	public final static String PARAMETER_OPDAY = "com.renmelio.acquiring.activity.Splash.items.opday";
	public final static String PARAMETER_NUMBER_OP = "com.renmelio.acquiring.activity.Splash.numberOp";
	public final static String PARAMETER_MAIL = "com.renmelio.acquiring.activity.Splash.mail";

	/**
	 * Because it is static, a value set through one instance is seen by all. It keeps that value
	 * until createData sees a mapped code or the field is assigned directly.
	 */
	public static EnumVitrina enumVitrina = EnumVitrina.DEFAULT;
	private DataVitrina dataVitrina = null;
	/**
	 * Set only by createData, and checked by every confirmPreferences overload before writing.
	 */
	private boolean vitrinaPay = false;

	public ManagerVitrina() {
		vitrinaPay = false;
	}

	public void createData(String pan, String numberOp, String opDay,
			String token, int typeOp, String email) {
		vitrinaPay = true;
		// Codes other than 0, 1, 2 and 7 leave enumVitrina at its previous value; for example,
		// typeOp 5 after a cancel still starts a cancel.
		if (typeOp == 0)
			enumVitrina = EnumVitrina.PAYMENT;
		if (typeOp == 1)
			enumVitrina = EnumVitrina.CANCEL;
		if (typeOp == 2)
			enumVitrina = EnumVitrina.RETURN;
		if (typeOp == 7)
			enumVitrina = EnumVitrina.CLOSE_DAY;
		dataVitrina = new DataVitrina();
		dataVitrina.setPan(pan);
		dataVitrina.setNumberOp(numberOp);
		dataVitrina.setOpDay(opDay);
		dataVitrina.setToken(token);
		dataVitrina.setTypeOp(typeOp);
		dataVitrina.setEmail(email);
	}

	public void fillData(String pan, String numberOp, String opDay) {
		// Without a DataVitrina from createData or setDataVitrina, this call does nothing.
		if (dataVitrina != null) {
			dataVitrina.setPan(pan);
			dataVitrina.setNumberOp(numberOp);
			dataVitrina.setOpDay(opDay);
		}
	}

	public DataVitrina getDataVitrina() {
		return dataVitrina;
	}

	public void setDataVitrina(DataVitrina dataVitrina) {
		this.dataVitrina = dataVitrina;
	}

	public EnumVitrina getEnumVitrina() {
		return enumVitrina;
	}

	private void startCloseOpDay(Context context) {
		// Close-day and return both open the Type activity and differ only in the extra's name,
		// while cancel opens Reversal.
		Intent splash = new Intent(context,
				AcquiringApplication.getExtendedClass(Type.class));
		splash.putExtra("ForceClose", 1);
		context.startActivity(splash);
	}

	private void startReturn(Context context) {
		Intent splash = new Intent(context,
				AcquiringApplication.getExtendedClass(Type.class));
		splash.putExtra("ReturnVitrina", 1);
		context.startActivity(splash);
	}

	private void startCancel(Context context) {
		Intent splash = new Intent(context,
				AcquiringApplication.getExtendedClass(Reversal.class));
		splash.putExtra("CancelVitrina", 1);
		context.startActivity(splash);
	}

	public void startOperation(Context context) {
		// PAYMENT and DEFAULT start nothing here. Since enumVitrina holds a single value, at most
		// one activity starts.
		if (enumVitrina == EnumVitrina.CLOSE_DAY) {
			startCloseOpDay(context);
		}
		if (enumVitrina == EnumVitrina.CANCEL) {
			startCancel(context);
		}
		if (enumVitrina == EnumVitrina.RETURN) {
			startReturn(context);
		}
	}

	public void confirmPreferences(Context context, String result_code,
			String result_str, String host_result_code, String host_result_desc,
			boolean paymentCheck) {
		if (vitrinaPay) {
			ManagerJSON mJson = new ManagerJSON();
			// The payment path reads dataVitrina, so it relies on createData having filled it.
			// Without paymentCheck, only the four result strings are saved, and any earlier
			// result_data stays in place.
			if (paymentCheck) {
				String resultData = mJson.createTransaction(
						dataVitrina.getNumberOp(), dataVitrina.getOpDay(),
						dataVitrina.getPan());
				TransactionUtil.saveDataInWorldPrefs(context, result_code,
						result_str, host_result_code, host_result_desc,
						resultData);
			} else
				TransactionUtil.saveDataInWorldPrefs(context, result_code,
						result_str, host_result_code, host_result_desc);
		}
	}

	public void confirmPreferences(Context context, String result_code,
			String result_str, String host_result_code, String host_result_desc,
			String paymentSum, String returnSum, String cancelSum,
			String paymentAmount, String returnAmount, String cancelAmount) {
		if (vitrinaPay) {
			ManagerJSON mJson = new ManagerJSON();
			// Stores the four result strings together with the day-close totals array under
			// result_data.
			String resultData = mJson.createCloseDay(paymentSum, returnSum,
					cancelSum, paymentAmount, returnAmount, cancelAmount);
			TransactionUtil.saveDataInWorldPrefs(context, result_code,
					result_str, host_result_code, host_result_desc, resultData);
		}
	}

	public void confirmPreferences(Context context, String paymentSum,
			String returnSum, String cancelSum, String paymentAmount,
			String returnAmount, String cancelAmount) {
		if (vitrinaPay) {
			ManagerJSON mJson = new ManagerJSON();
			// Only result_data is replaced, and earlier result codes in the preferences are kept.
			String resultData = mJson.createCloseDay(paymentSum, returnSum,
					cancelSum, paymentAmount, returnAmount, cancelAmount);
			TransactionUtil.saveDataInWorldPrefs(context, resultData);
		}
	}

	public static void saveStatusTransactionSuccess(Context context) {
		// Writes the status marker whether or not any instance has vitrinaPay set.
		TransactionUtil.saveStatusTransactionSuccess(context);
	}
}

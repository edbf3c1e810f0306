/*
 * Serializes operation results to JSON strings. It builds either one object from the numberOp,
 * opDay and last4pan values for a single transaction, or an array of per-type totals for a day
 * close. The instance fields supply only key names and type names.
 */
package com.renmelio.acquiring.vitrina;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerJSON {

	private String numberOp = "numberOp";
	private String opDay = "opDay";
	private String last4pan = "last4pan";
	private String typeOp = "typeOp";
	private String sum = "sum";
	private String amount = "last4pan";
	private String paymentType = "payment";
	private String cancelType = "cancel";
	private String returnType = "return";

	public String createTransaction(String numberOp, String opDay,
			String last4pan) {
		// For example, ("12", "3", "4321") gives {"numberOp":"12","opDay":"3","last4pan":"4321"}.
		JSONObject jObjectMain = new JSONObject();
		try {
			jObjectMain.put(this.numberOp, numberOp);
			jObjectMain.put(this.opDay, opDay);
			jObjectMain.put(this.last4pan, last4pan);
		} catch (JSONException e) {
		}
		String result = jObjectMain.toString();
		return result;
	}

	public String createCloseDay(String paymentSum, String returnSum,
			String cancelSum, String paymentAmount, String returnAmount,
			String cancelAmount) {
		// The array always holds three objects in the order payment, return, cancel. Each is
		// shaped {"typeOp":..., "sum":..., "amount":...}.
		JSONArray jsonArray = new JSONArray();
		JSONObject paymentObject = createObjectElementJson(paymentType,
				paymentSum, paymentAmount);
		jsonArray.put(paymentObject);
		JSONObject returnObject = createObjectElementJson(returnType,
				returnSum, returnAmount);
		jsonArray.put(returnObject);
		JSONObject cancelObject = createObjectElementJson(cancelType,
				cancelSum, cancelAmount);
		jsonArray.put(cancelObject);
		String result = jsonArray.toString();
		return result;
	}

	private JSONObject createObjectElementJson(String type, String itemSum,
			String itemAmount) {
		// Any JSONException from put is swallowed, so the object comes back with whatever keys
		// were added before it.
		JSONObject jObjectMain = new JSONObject();
		try {
			jObjectMain.put("typeOp", type);
			jObjectMain.put("sum", itemSum);
			jObjectMain.put("amount", itemAmount);
		} catch (JSONException e) {
		}
		return jObjectMain;
	}
}

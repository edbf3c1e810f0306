/*
 * Searches transaction lists by operation number and day, and writes operation results to the
 * private "demopref" shared preferences file used by ManagerVitrina. Each save opens an editor,
 * puts strings and commits synchronously. The overloads differ in which keys they touch, and
 * untouched keys keep their earlier values.
 */
package com.renmelio.acquiring.vitrina;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;

import java.util.ArrayList;
import java.util.List;

public class TransactionUtil {

	public static int searchTr(ArrayList<Transaction> listTransactions,
			String numberOp, String opDay) {
		// Returns the first index whose transNum equals numberOp and, when opDay is not null,
		// whose operation day equals opDay; otherwise it returns -1. For entries with number 5/day
		// 2 and number 5/day 3, ("5", "3") gives 1 and ("5", null) gives 0. numberOp must not be
		// null, since equals is called on it.
		int number = -1;
		if (listTransactions != null && listTransactions.size() > 0) {
			for (int i = 0; i < listTransactions.size(); i++) {
				if (numberOp.equals(listTransactions.get(i).getTransNum()))
					if (opDay == null) {
						number = i;
						break;
					} else if (opDay.equals(listTransactions.get(i)
							.getOperDayNum())) {
						number = i;
						break;
					}
			}
		}
		return number;
	}

	public static int searchTr(List<TransactionResponse> listTransactions,
			Integer numberOp, Integer opDay) {
		// Same search over server responses with Integer keys. Integer.equals is false for
		// anything that is not an Integer of the same value.
		int number = -1;
		if (listTransactions != null && listTransactions.size() > 0) {
			for (int i = 0; i < listTransactions.size(); i++) {
				if (numberOp
						.equals(listTransactions.get(i).getTransNum()))
					if (opDay == null) {
						number = i;
						break;
					} else if (opDay.equals(listTransactions.get(i).getOpDay())) {
						number = i;
						break;
					}
			}
		}
		return number;
	}

	public static void saveDataInWorldPrefs(Context context,
			String result_code, String result_str, String host_result_code,
			String host_result_desc, String resultData) {
		SharedPreferences prefs = context.getSharedPreferences("demopref",
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("result_code", result_code);
		editor.putString("result_str", result_str);
		editor.putString("host_result_code", host_result_code);
		editor.putString("host_result_desc", host_result_desc);
		editor.putString("result_data", resultData);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public static void saveDataInWorldPrefs(Context context, String resultData) {
		SharedPreferences prefs = context.getSharedPreferences("demopref",
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("result_data", resultData);
		editor.commit();
	}

	public static void saveStatusTransactionSuccess(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("demopref",
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Sets demostring to "ok" and touches no other key.
		editor.putString("demostring", "ok");
		editor.commit();
	}

	public static void saveDataInWorldPrefs(Context context,
			String result_code, String result_str, String host_result_code,
			String host_result_desc) {
		SharedPreferences prefs = context.getSharedPreferences("demopref",
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Leaves result_data as it was, unlike the six-argument overload.
		editor.putString("result_code", result_code);
		editor.putString("result_str", result_str);
		editor.putString("host_result_code", host_result_code);
		editor.putString("host_result_desc", host_result_desc);
		editor.commit();
	}
}

/*
 * Builds the HTML receipt for a finished card transaction by overriding getTransactionCheckHtml
 * from Result. The method reads the transaction fields from the given map. It takes the merchant
 * ID, operating day and transaction counter from the login preferences. It then appends sections
 * in a fixed order into one StringBuilder: status header, merchant info, card, amount, place, date
 * and time, owner and signature, a details table, and the acquirer footer. Text such as location,
 * time, owner, signature and the codes goes through escape, while inherited helpers such as
 * getMerchantInfo, addSummBlock, addTerminalInfo and appendRrn supply ready-made fragments.
 */
package com.renmelio.acquiring.activity;

import android.text.TextUtils;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.core.Config;

import java.util.Map;

import ru.fenvavo.avangard.R;

public class ResultExtended extends Result {
	/**
	 * HTML-encodes a value for insertion into the receipt markup; a null value comes back as null
	 * instead of throwing.
	 */
	private static String escape(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Returns null for a null map; otherwise returns the whole receipt as one string that starts
	 * with an XML declaration and a white-background div. The map's operation value must be
	 * non-null, because it is compared with equals before any null check.
	 */
	@Override
	public String getTransactionCheckHtml(Map<String, String> parameterMap) {
		// Footer logo path, already wrapped in double quotes so it can be concatenated directly as
		// the src attribute value.
		String img = "\"file:///android_asset/eq_logo_check.png\"";	
		String trHtml = null;
		
		if (parameterMap == null) return null;
		
		// Refreshes the shared settings field from the login preferences; the merchant ID,
		// operating day and transaction counter below are read from it.
		settings = getSharedPreferences(Login.PREFS, 0);		
		
		String cardNumber = parameterMap.get("cardNumber");
		String operation = parameterMap.get("operation");
		String owner = parameterMap.get("owner");
		String summ = parameterMap.get("summ");
		String signature = parameterMap.get("signature");
		String phone = parameterMap.get("phone");
		String email = parameterMap.get("email");
		String locGeo = parameterMap.get("TransGeoLocation");
		String time = parameterMap.get("TransServerTime");
		String resCode = parameterMap.get("ResultCode");
		String hostResCode = parameterMap.get("HostResultCode");
		String appId = parameterMap.get("AppId");
		String appLabel = parameterMap.get("AppLabel");
		String merchantPhone = parameterMap.get("MerchantPhone");
		String merchantWeb = parameterMap.get("MerchantWeb");
		String merchantID = settings.getString("MerchantID", null);
		String terminalName = parameterMap.get("TerminalName");
		String terminalID = parameterMap.get("TerminalID");
		String terminalCode = parameterMap.get("TerminalCode");
		// Only the exact lowercase string "true" marks an offline operation; a missing key or any
		// other value counts as online.
		boolean offlineOperation = "true".equals(parameterMap.get("OfflineOperation"));
		String rrn = parameterMap.get("RRN");
		
		int operDay = settings.getInt("OperDay", 0);
		// For operation code 3 the number is parsed from ReversalTransNum in the map. Otherwise
		// the stored TransNum counter minus one is used, so a counter of 15 prints 14, and a
		// missing counter (default 1) prints 0.
		int transNum = operation.equals("3") ? Integer.parseInt(parameterMap.get("ReversalTransNum")) : (settings.getInt("TransNum", 1) - 1);
		// Stores the amount and authorization code in fields not declared in this class; authCode
		// is read again for the details table.
		summa = parameterMap.get("summ");
		authCode = parameterMap.get("AuthCode");
		String cutCardNumber = getCutCardNumber(cardNumber);
		String card = parameterMap.get("TypeCard");
		// card is replaced by getCardType's result, computed from TypeCard and the card number;
		// that result is inserted as the img src below, and null means no logo is drawn.
		card = getCardType(card, cardNumber);
		String operationType = getOperationType(operation);

		StringBuilder trHtmlBuilder = new StringBuilder()
				.append("<?xml version='1.0' encoding='UTF-8' ?>")
				.append("<div style=\"background: #ffffff\">");
		String trMerchantInfo = getMerchantInfo();
		
		// A null status section means no header; otherwise it comes before the merchant info.
		String replaceStr = buildTransactionStatusSection(resCode);
		
		// Если надо - вставляем заголовок статуса операции
		if (replaceStr != null) {
			trHtmlBuilder.append(replaceStr);
		}
		
		trHtmlBuilder.append(trMerchantInfo);
		
		// The card heading with its separator needs both a card type and a masked number. The logo
		// line and the number-only line below each depend on just one of them, so a card type with
		// no masked number still draws a logo.
		if (card != null && cutCardNumber != null)
			trHtmlBuilder
				.append("<div style=\"background: #ffffff\">")
				.append("<p style=\"text-align: center; color:gray\"><hr></p>")
				.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.2em\">" + getString(R.string.check_card_lbl) + "</p>");
			
		if (card != null)
			trHtmlBuilder
				.append("<p style=\"margin-top: 0.2em\"><pre><img width='45' src=" + card + "/><span style=\"position:relative; bottom:9px; text-align: left; color:black\">  " + escape(cutCardNumber)
						+ "</pre></span>" + "</p>");
		else {
			if (cutCardNumber != null)
				trHtmlBuilder
					.append("<p style=\"margin-top: 0.2em\"><pre><span style=\"position:relative; bottom:9px; text-align: left; color:black\">  " + escape(cutCardNumber)
							+ "</pre></span>" + "</p>");

		}
		
		trHtmlBuilder = addSummBlock(trHtmlBuilder, summ);
		
		// The place rows appear only for a non-empty location string.
		if (locGeo != null && !"".equals(locGeo)) {
			trHtmlBuilder
				.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">" + getString(R.string.check_place_lbl) + "</p>")
				.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\">" + escape(locGeo) + "</p>");		
		}
		
		// Date and time are always written, even when TransServerTime is absent.
		trHtmlBuilder
			.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">" + getString(R.string.check_date_time_lbl) + "</p>")
			.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\">" + escape(time));		

		// Because && binds tighter than ||, this separator is drawn when there is an owner, or
		// when there is a signature and the operation code is not 3; the identical test after the
		// signature closes the block.
		if (owner != null || (signature != null) && !operation.equals("3"))
		 	trHtmlBuilder
		 		.append("<p style=\"text-align: center; color:gray\"><hr></p>");
		
		// The owner block is added only for a non-empty owner, and addOwnerBlock receives the
		// already encoded name.
		String append = owner != null && owner.length() > 0 ? addOwnerBlock(escape(owner)) : "";
		
		trHtmlBuilder.append(append);
		
		// The signature is embedded as a base64 PNG data URI and is left out for operation code 3.
		if (signature != null && !operation.equals("3"))
			trHtmlBuilder
				.append("<p align=center><img width='200' src='data:image/png;base64," + escape(signature) + "' /></p>");
		
		
		// With Config.showSign set, code 1 gets check_sign_lbl and code 2 gets
		// check_sign_cashier_lbl as the caption under the signature; other codes get no caption.
		if (Config.showSign) {
			if (operation != null && operation.equals("1"))
				trHtmlBuilder
					.append("<p style=\"text-align: center; color:gray\">" + getString(R.string.check_sign_lbl) + "</p>");	    
			else if (operation != null && operation.equals("2"))
				trHtmlBuilder
					.append("<p style=\"text-align: center; color:gray\">" + getString(R.string.check_sign_cashier_lbl) + "</p>");
		}
		if (owner != null || (signature != null) && !operation.equals("3"))
			trHtmlBuilder
				.append("<p style=\"text-align: center; color:gray\"><hr></p>");

		trHtmlBuilder
			.append("<p style=\"text-align: left; color:black\">" + getString(R.string.check_info_lbl) + "</p>")
		    .append("</p><table width=\"100%\" border=\"0\">");
		
		trHtmlBuilder.append(appendMerchantId(merchantID));
		
		// Online operations list terminal name and ID, while offline ones list only the terminal
		// code in their place.
		if (!offlineOperation) {
			trHtmlBuilder.append(addTerminalInfo(terminalName, terminalID));
		}	    
		
		if (offlineOperation) {
			trHtmlBuilder
	        .append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_trm_code_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + escape(terminalCode) + "</td></tr>");
		}

	    trHtmlBuilder
	    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_oper_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + operationType + "</td></tr>");
	    
		// The operation number, printed as operDay/transNum such as 3/14, is shown only for online
		// operations.
		if (!offlineOperation) {
			trHtmlBuilder
			.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_oper_number_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + operDay + "/" + transNum + "</td></tr>");
		}	    
	    
	    /* Status Operation */
		String status;
	    // A missing result code or code 11 counts as failure; anything else takes the
	    // cheque_status text with its first seven characters dropped.
	    if (resCode == null || resCode.equalsIgnoreCase("11")) {
	    	status = getString(R.string.error_code_);	// Транзакция не успешна
	    }
	    else {
	    	status = getString(R.string.cheque_status).substring(7);	// Транзакция успешна
	    }
	    
	    trHtmlBuilder
    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_status_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + status + "</td></tr>");
	    
	    /* Authorization code */
	    if (authCode != null && !"".equals(authCode)) {
		    trHtmlBuilder
	    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_auth_code_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + escape(authCode) + "</td></tr>");
	    }
	    
	    /* Response code */
	    trHtmlBuilder
    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_response_code_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + escape(hostResCode) + "</td></tr>"); 
	    
 	    /* Application label */
		if (appLabel != null && !"".equals(appLabel)) {
		    trHtmlBuilder
	    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_applabel_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + escape(appLabel) + "</td></tr>");
		}		
	    
	    /* Application ID */
		if (appId != null && !"".equals(appId)) {
		    trHtmlBuilder
	    	.append("<tr><td align=\"left\" style=\"color:gray\">" + getString(R.string.check_appid_lbl) + "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">" + escape(appId) + "</td></tr>");
		}		
	    
		// appendRrn supplies the RRN row, and the table is closed right after it.
		trHtmlBuilder.append(appendRrn(rrn));
		
	    trHtmlBuilder.append("</table>");
	    
	    // The acquirer line carries only its label; its value span is empty.
	    trHtmlBuilder
		    .append("<p style=\"text-align: left\"><span style=\"color:gray\">" + getString(R.string.check_equier_name_lbl) + " </span><span style=\"color:black\"></span></p>");

	    // The logo is drawn only when the application flag logo_png is true.
	    if (AcquiringApplication.getBoolValue("logo_png")) {
	    	trHtmlBuilder.append("<p style=\"text-align: center\"><img width='150' src=" + img + "></img></p>");
	    }
	    
        String equierPhone = getString(R.string.equier_phone);
        // The phone line is skipped when the equier_phone resource is empty.
        if (equierPhone != null && equierPhone.length() > 0) {
	    trHtmlBuilder
		    .append("<p style=\"text-align: left\"><span style=\"color: gray; margin-top: 2em\">" + getString(R.string.check_phone_lbl) + " </span><span style=\"color:black\">" + getString(R.string.equier_phone) + "</span></p>");
        }		

	    trHtml = trHtmlBuilder.toString();

	    return trHtml;
    }
}

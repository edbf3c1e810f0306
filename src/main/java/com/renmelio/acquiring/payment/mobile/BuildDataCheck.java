/*
 * Collects receipt fields from a mobile payment response into a string map. As a side effect it
 * stores merchant and terminal details through the given preferences editor. Values supplied by
 * the caller override the response's amount and geolocation.
 */
package com.renmelio.acquiring.payment.mobile;

import android.content.SharedPreferences;

import com.renmelio.acquiring.network.response.MobilePaymentResponse;
import com.renmelio.acquiring.payment.mobile.data.InputDataCheck;

import java.util.HashMap;

public class BuildDataCheck {

    public HashMap<String, String> createMap(MobilePaymentResponse reqdata, InputDataCheck inputDataCheck, SharedPreferences.Editor editor)
    {
        // HashMap accepts null values, so a missing response field stays in the map as a null
        // entry.
        HashMap<String, String> mapCheck = new HashMap<String, String>();

        mapCheck.put("summ", reqdata.getAmount());
        mapCheck.put("RRN", reqdata.getRrn());
        mapCheck.put("TransGeoLocation", reqdata.getTransactionGeoLocation());
        mapCheck.put("TransServerTime", reqdata.getTransactionServerTime());
        mapCheck.put("ResultCode",reqdata.getResultCode());
        mapCheck.put("HostResultCode", reqdata.getHostResultCode());
        mapCheck.put("MerchantPhone", reqdata.getMerchantPhone());
        mapCheck.put("MerchantWeb", reqdata.getMerchantWeb());
        mapCheck.put("MerchantID", reqdata.getMerchantId());
        mapCheck.put("TerminalName", reqdata.getTerminalName());
        mapCheck.put("TerminalID", reqdata.getTerminalId());
        mapCheck.put("AuthCode", reqdata.getAuthCode());

        // This overwrites the server's summ and TransGeoLocation with the caller's values, even
        // null ones. It also adds operation, which is absent otherwise.
        if(inputDataCheck != null) {
            mapCheck.put("summ", inputDataCheck.getAmount());
            mapCheck.put("TransGeoLocation", inputDataCheck.getGeoCoordinates());
            mapCheck.put("operation", Integer.toString(inputDataCheck.getOperation()));
        }

        // MerchantAddress, MerchantJName and MerchantName go only to preferences and never into
        // the map.
        editor.putString("MerchantAddress", reqdata.getMerchantAddress());
        editor.putString("MerchantPhone", reqdata.getMerchantPhone());
        editor.putString("MerchantWeb", reqdata.getMerchantWeb());
        editor.putString("TerminalID", reqdata.getTerminalId());
        editor.putString("TerminalName", reqdata.getTerminalName());
        editor.putString("MerchantJName", reqdata.getMerchantJName());
        editor.putString("MerchantName", reqdata.getMerchantName());
        // commit writes synchronously, so the values are stored before the map is returned.
        editor.commit();
        return mapCheck;
    }
}

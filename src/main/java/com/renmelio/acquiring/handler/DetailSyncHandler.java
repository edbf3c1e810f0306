/*
 * Sends a reconciliation request for one original transaction synchronously and parses the reply,
 * all within the constructor. The transaction fields are passed unchanged to
 * XmlManager.reconOrigTrans to build the request XML, and the constructor blocks until
 * doSyncRequest returns the answer.
 */
package com.renmelio.acquiring.handler;

import android.content.SharedPreferences;

import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.gui.CustomProgressDialog;

public class DetailSyncHandler extends InternetReader {

    private CustomProgressDialog pd = null;
    private SharedPreferences settings = null;


    public DetailSyncHandler(Type ctx, CustomProgressDialog PD, String msgNum, String IMEI,
                             String OpLogin, String Session, String OperDay, String TransNum,
                             String trCardNumber, String blank1, String trOperDayNum,
                             String trTransNum, String trAmount,
                             String blank2, String trSignEmail, String tramounttime,
                             String locString, String LastSuccess, String trTrackData,
                             String ReaderCount, String trSignPhone, String trSignPath
    ) {
        super(ctx);
        this.pd = PD;
        this.settings = context.getSharedPreferences("PREFS", 0);
        // The progress dialog is optional. It is shown only when it is not already visible, and
        // any failure to show it is ignored.
        if (pd != null) {
            try {
            if (!pd.isShowing()) pd.show();
            } catch(Exception ex){}
        }

        String xmlString=XmlManager.reconOrigTrans(msgNum, IMEI,
                 OpLogin,  Session,  OperDay,  TransNum,
                 trCardNumber,  blank1,  trOperDayNum,  trTransNum, trAmount,
                 blank2,  trSignEmail,  tramounttime, locString, LastSuccess,
                 trTrackData,  ReaderCount,  trSignPhone,  trSignPath);
        String answer=doSyncRequest(xmlString, context.getServerUrl());
        // The answer is parsed with the "Reconciliation" root tag; this handler does not keep the
        // parsed values.
        XmlManager.parseXml(answer, "Reconciliation");
    }

}

/*
 * Requests firmware data for a given firmware id, file name, position and maximum size, and
 * reports the outcome to a ResponseCallBack. The constructor sends the request asynchronously. A
 * network error resends the same request until Config.maxReconnect retries are used, then ends in
 * onNetworkError. A session timeout and any result code other than "00" also end in
 * onNetworkError. A "00" reply passes its Data value to onRequestFinish.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.firmware.ResponseCallBack;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class GetFirmwareHandler extends InternetReader {

    private ResponseCallBack responseCallBack;
    public GetFirmwareHandler(MasterForm context,
                              String msgNum,
                              String Session,
                              String IMEI,
                              String OpLogin,
                              int firmwareId,
                              String fileName,
                              int position,
                              long maxSize,
                              ResponseCallBack responseCallBack) {

        super(context);
        this.responseCallBack = responseCallBack;
        doAsyncRequest(XmlManager.getFirmwareUpdate(msgNum, Session, OpLogin, IMEI, firmwareId, fileName, position, maxSize)
                , this.context.getServerUrl());
    }
    @Override
         public void isSessionTimeout() {
           super.isSessionTimeout();
           // The callback cannot tell a session timeout from a network failure, since both arrive
           // as onNetworkError.
           responseCallBack.onNetworkError();
       }
    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net", "network error occured");
        if (reconnects < Config.maxReconnect) {
            reconnects++;
            doAsyncRequest(reqbody, context.getServerUrl());
        } else {
            // After the last retry, the message number is advanced and the counter is reset before
            // the callback is told.
            Login.incMsgNum();
            reconnects = 0;
            responseCallBack.onNetworkError();
        }
    }
    @Override
    public void requestFinished(final String answer) {
        // Any reply, successful or not, resets the retry counter and extends the session.
        reconnects = 0;
        String rootTag="GetFirmware";
        final ContentValues cv = XmlManager.parseXml(answer, rootTag);
        final long timeout = getSessionTimeout(cv);
        prolongSession(timeout);
            if (cv.getAsString("ResultCode").equals("00")) {
                final String tempData = cv.getAsString("Data");
                responseCallBack.onRequestFinish(tempData);
            } else {
                responseCallBack.onNetworkError();
            }
    }

}

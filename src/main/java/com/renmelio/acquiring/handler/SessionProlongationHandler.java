/*
 * Extends the operator's server session: the constructor posts a hold-session request asking for
 * `add` more, and the outcome is reported to the SessionController. A "00" result calls
 * sessionProlongation; any other result calls stop. Network errors are retried up to
 * Config.maxReconnect times, after which the message counter is advanced and the controller is
 * stopped. The overridden doAsyncRequest runs each request on a new thread and feeds the reply
 * body to requestFinished.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

public class SessionProlongationHandler extends InternetReader {
	
	/**
	 * This controller receives every outcome, either sessionProlongation or stop.
	 */
	private final SessionController sessionController;

	public SessionProlongationHandler(SessionController sessionController, MasterForm context, String IMEI, String msgNum, String OpLogin, String session, int add) {
		super(context);
		this.sessionController = sessionController;
		CustomLog.d("TAG", "SessionControlHandler started");
        this.doAsyncRequest(XmlManager.holdSessionXml(msgNum,
				IMEI, OpLogin, session, add), context.getServerUrl());
        
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net","network error occured");
		 // The same body is resent while reconnects is below the limit; the next error after that
		 // ends the session hold.
		 if (reconnects < Config.maxReconnect)
		 {
				reconnects++;
				doAsyncRequest(reqbody, context.getServerUrl());
		 }
		 else
		 {
			 Login.incMsgNum(); //увеличиваем счетчик RequestNum
			 sessionController.stop();
			 reconnects = 0;
		 }
	} 
    
    @Override
    public void doAsyncRequest(final String rawbody, final String link) {
        // Each call starts its own thread. When executeRequestAsync returns null, nothing further
        // happens here.
        Runnable async = new Runnable() {

            @Override
            public void run() {
                HttpResponse httpresponse = executeRequestAsync(rawbody, link);
                if (httpresponse != null) {
                    try {

                        InputStream is = httpresponse.getEntity().getContent();
                        String returnstr = convertStreamToString(is);
                        CustomLog.d("ekv_net", "Respose " + returnstr);
                        httpresponse.getEntity().consumeContent();

                        // The raw reply is also left in Config.response before it is parsed.
                        Config.response = returnstr;
                        requestFinished(returnstr);

                    } catch (IOException e) {

                    } catch (Exception e) {

                        CustomLog.d("ekv_net", "stop");

                    }
                }
            }
        };
        Thread thread = new Thread(async);
        thread.start();
    }
	
	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		reconnects = 0;
        ContentValues cv = XmlManager.parseXml(answer, "Hold");
        // Only an exact "00" result extends the session; any other code stops the controller.
        if (cv.get("ResultCode").equals("00")) {
        		sessionController.sessionProlongation();
        } else {
        		sessionController.stop();
        }
    }
}

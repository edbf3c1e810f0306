/*
 * Handles the reply to the startup test request: on success it stores device and dictionary data,
 * loads the returned SSL certificates into a KeyStoreInit, and then either starts a configuration
 * test, swaps in the new configuration, or launches the first app screen. The choice depends on
 * repeatNumber and on KeyStoreInit's certificate-update flag. Network and certificate failures run
 * the background Check task, which probes a public host and reads the tlsCert setting to pick a
 * warning message. Dismissing that warning also launches the first app screen. Error replies show
 * a dialog whose button closes the activity.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.runnable.RunnableFirstApp;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.ssl.ResponseConfiguration;
import com.renmelio.acquiring.dictionary.data.DictionaryInfo;
import com.renmelio.acquiring.dictionary.storage.StorageInfo;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.library.test.VariablesTemp;
import com.renmelio.acquiring.network.response.TestResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.objects.SSLCertificate;
import com.renmelio.acquiring.network.response.objects.SupportLangs;
import com.renmelio.log.terminal.CustomLog;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TestResponseHandler extends AbstractCallbackReceiver<TestResponse> {

	private final boolean alreadyRegistered;
	private ResponseConfiguration responseConfiguration;
	private RunnableFirstApp runnableFirstApp;
	/**
	 * Selects the branch in onSuccess: 1 with a pending certificate update starts a new test, and
	 * 2 commits the new configuration before the app starts.
	 */
	private int repeatNumber;


	public TestResponseHandler(Activity context, boolean alreadyRegistered, ResponseConfiguration responseConfiguration, int repeatNumber) {
		super(context, null);

		this.alreadyRegistered = alreadyRegistered;
		this.responseConfiguration = responseConfiguration;
		this.repeatNumber =repeatNumber;
		this.runnableFirstApp = new RunnableFirstApp(context);
	}

	public void onSuccess(TestResponse response) {
		super.onSuccess(response);


		// Each certificate is added to this store under its alias, and the collected contents are
		// then passed to saveOrNoNewSert.
		KeyStoreInit keyStore = new KeyStoreInit();
		List<SSLCertificate> CERTS = response.getSslCertificates();
		List<String> certContent  = new ArrayList<>();
		// These are written only when the server sent them, so earlier values in VariablesTemp
		// stay in place when the fields are null.
		if(response.getDevId()!=null)VariablesTemp.devId = response.getDevId();
		if(response.getActivationTypes()!=null)VariablesTemp.activationTypes = response.getActivationTypes();
		List<SupportLangs> SUPPORT_LANGS = response.getSupportLangs();
		AcquiringApplication.app.getDictionaryFullAppCycle().setDictionaryInfo(new DictionaryInfo(response.getSupportLangs(), response.getDicLocalName()));
		// The dictionary info is saved and then read back, so the in-memory copy is the one that
		// storage now holds.
		StorageInfo st =  new StorageInfo();
		st.saveInfo(context, AcquiringApplication.app.getDictionaryFullAppCycle().getDictionaryInfo());
		AcquiringApplication.app.getDictionaryFullAppCycle().setDictionaryInfo(st.loadInfo(context));

		for (SSLCertificate c : CERTS) {
			certContent.add(c.getContent());
			keyStore.addNewCertificateInStore(c.getAlias() ,c.getContent());
		}
		keyStore.saveOrNoNewSert(context, certContent);
		
		// Examples: repeatNumber 1 with the update flag set calls startTestNewConfiguration only;
		// repeatNumber 2 commits and then runs the app; repeatNumber 1 without the flag just runs
		// the app. Nothing happens when getInfo() is null.
		if(response.getInfo() != null){
			if(KeyStoreInit.getSertUpdate() && repeatNumber ==1){
				responseConfiguration.startTestNewConfiguration();
			}else{
				if(repeatNumber == 2){
					KeyStoreInit.setSertUpdate();
					KeyStoreInit.requestFinishedSSL(context);
					responseConfiguration.replaceNewConfiguration();
				}
				// The cast needs the language list to be an ArrayList at run time, or it throws
				// ClassCastException.
				runnableFirstApp.getRunnable((ArrayList<SupportLangs>) SUPPORT_LANGS).run();
			}
		}
	}

	public void onRepeat(int dialogNumberClicked) {

	}

	@Override
	protected void onNetworkExceptionRaised() {
		Check check = new Check();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			check.execute();
	}

	@Override
	protected void onErrorResponse(final TestResponse response) {
		
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				InternetReader.showBasicError(context,
						context.getString(R.string.error_code) + response.getResultCode() + context.getString(R.string.error_message) + response.getResultString(),
						new Runnable() {

							@Override
							public void run() {
								context.finish();
							}

						}, context.getString(R.string.dash_exit_btn));
			}
		});
		

	}

	@Override
	protected void onCertificateExceptionRaised() {
		KeyStoreInit.onNetWorkErrorSSL(context);
		Check check = new Check();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			check.execute();
	}

	/**
	 * Reads the outer handler's context and ignores the Context arguments passed to execute.
	 */
	private class Check extends AsyncTask<Context, Void, Void>{
		String error = null;

			@Override
			protected Void doInBackground(Context... params) {
				if (TestResponseHandler.this.checkHostAvailability("http://www.google.com:80", 5000)){
					error = context.getString(R.string.host_unavailable);
				}else{
					error = context.getString(R.string.inet_is_down);
				}
				// A tlsCert value other than the exact string "false" replaces the host-check
				// message with the authorization error.
				if(getCertAutError()){error = context.getString(R.string.error_no_aut);}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// When a message is set, the app start waits until the user dismisses the warning.
				if(error!=null){
					showWarning(error);
				}else{
					runnableFirstApp.getRunnable(null).run();
				}
			}


		}

		/**
		 * Returns true only if the connection opens within timeoutMs. That limit applies to
		 * connecting only. Any exception is logged and gives false.
		 */
		private boolean checkHostAvailability(String resource, int timeoutMs) {
			boolean answer = false;
			try{
			URL url = new URL(resource);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.connect();
			answer = true;
			}catch (Exception e){
				CustomLog.d("ekv_net", "stor");
			}
			return answer;
		}

		private void showWarning(String message){
			InternetReader.showBasicError(context, message, new Runnable() {
				@Override
				public void run() {
					runnableFirstApp.getRunnable(null).run();
				}
			});
		}

		private boolean getCertAutError() {
		String url = AcquiringApplication.getStringValue("tlsCert");
		// The comparison is case-sensitive, so "False" also counts as an error.
		boolean result = url.equals("false") ? false : true;
		return  result;
		}
}

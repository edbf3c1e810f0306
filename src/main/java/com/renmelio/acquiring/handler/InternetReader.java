package com.renmelio.acquiring.handler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.ssl.AdditionalKeyStoresSSLSocketFactory;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.ssl.SimpleTLSSocketFactory;
import com.renmelio.gui.BasicDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Generic handler for synch and asynch connection
 */
public class InternetReader {

	public static final String TAG = "ekv_net";

	// Body of last request
	public String reqbody;

	protected final MasterForm context;
	protected Handler handler;

	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCODING_GZIP = "gzip";

	private SchemeRegistry httpreg;
	private HttpParams params;
	private HttpClient httpclient;
	public ClientConnectionManager cm;

	public boolean flag = true;
	public boolean timerflag = false;

	// quantity of reconnects
	protected int reconnects = 0;

	private SessionController sessionController = null;

	// Certificate problems
	private boolean certAutError = false;

	/**
	 * <br>
	 * InternetReader's constructor
	 * 
	 * @param context
	 *            context of the calling form
	 */
	public InternetReader(MasterForm context) {

		CustomLog.d("handler creation", this.getClass().getSimpleName());

		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());

		httpreg = new SchemeRegistry();

		// Set suport protocol here
		params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// The body is sent right away instead of waiting for a 100 Continue reply first.
		params.setBooleanParameter("http.protocol.expect-continue", false);

		httpreg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		final SSLSocketFactory sslSocketFactory = SSLSocketFactory
				.getSocketFactory();
		sslSocketFactory
				.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		httpreg.register(new Scheme("https", sslSocketFactory, 443));

		// This manager is built from the constructor's registry. Clients from getHttpClient use
		// their own connection manager and registry.
		cm = new ThreadSafeClientConnManager(params, httpreg);
		try {
			// If the client cannot be built, httpclient stays null and later requests end as
			// network errors.
			httpclient = getHttpClient(30000);
		} catch (Exception e) {
		}
	}

	/**
	 * <br>
	 * Method checks for network connections on device
	 * 
	 * @param context
	 *            necessary to caclculate right context of device
	 * @return return true if connection to the network possible and false in
	 *         other cases
	 */
	public static boolean checkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the networking connect and read timeout in milliseconds.
	 * 
	 * @param timeoutMillis
	 *            the connection and read timeout in milliseconds
	 */
	public void setConnectionTimeout(int timeoutMillis) {
		try {
			// On failure the previous client, with its old timeout, stays in use.
			httpclient = getHttpClient(timeoutMillis);
		} catch (Exception e) {
		}
	}

	/**
	 * <br>
	 * Static method return HttpClient with timeout
	 * 
	 * @return HttpClient with timeout
	 * @throws Exception
	 */
	public static HttpClient getHttpClient(int timeout) throws Exception {

		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		if (Config.gZipEnabled) {

			httpclient.addRequestInterceptor(new HttpRequestInterceptor() {
				public void process(final HttpRequest request,
						final HttpContext context) throws HttpException,
						IOException {
					// A header the caller already set is kept, so per-request values are not
					// overwritten.
					if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
						request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
					}
				}
			});

			// Inflate gzip encoded responses
			httpclient
					.addResponseInterceptor(new HttpResponseInterceptor() {

						public void process(final HttpResponse response,
								final HttpContext context) {

							final HttpEntity entity = response.getEntity();

							final Header encoding = entity
									.getContentEncoding();
							if (encoding != null) {
								for (HeaderElement element : encoding
										.getElements()) {
									if (element.getName()
											.equalsIgnoreCase(
													ENCODING_GZIP)) {

										response
												.setEntity(new InflatingEntity(
														response
																.getEntity()));
										// Stop after the first gzip element so the entity is
										// wrapped only once.
										break;
									}
								}
							}
						}

					});
		} else {

			httpclient.addRequestInterceptor(new HttpRequestInterceptor() {
				public void process(final HttpRequest request,
						final HttpContext context) throws HttpException,
						IOException {
					if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
						// When gzip is off, the server is explicitly told not to compress the
						// response.
						request.addHeader(HEADER_ACCEPT_ENCODING, "none");
					}
				}
			});
		}

		// Both factories are built on every call, even though only one is registered.
		SSLSocketFactory sslSocketFactoryKeystore = new AdditionalKeyStoresSSLSocketFactory(
				KeyStoreInit.keyStoresTemp);
		SimpleTLSSocketFactory socketFactory = new SimpleTLSSocketFactory(
				Config.keystore);

		Scheme sch;

		// The https scheme registered on this client uses port 29998 as its default. It replaces
		// the registry's standard https entry, so https links without an explicit port go to
		// 29998. The "tlsCert" setting chooses between the additional keystores and
		// Config.keystore.
		if (AcquiringApplication.getStringValue("tlsCert").equals("true")) {
			sch = new Scheme("https", sslSocketFactoryKeystore,
					29998);
		} else {
			sch = new Scheme("https", socketFactory, 29998);

		}

		httpclient.getConnectionManager().getSchemeRegistry().register(sch);

		return httpclient;

	}

	/**
	 * <br>
	 * Call this method when request is finished successful, override it for
	 * future response processing
	 * 
	 * @param outstr
	 *            output string from request
	 */
	public void requestFinished(String outstr) {
		Login.incMsgNum();
	}

	/**
	 * <br>
	 * Call this method when error happend
	 * 
	 * @param e
	 *            error exeption
	 */
	public void onNetworkError(IOException e) {

	}

	/**
	 * <br>
	 * Call this method when an error happend with response in UI - thread
	 * 
	 * @param e
	 */
	public void onNetworkErrorSync(IOException e) {
	}

	/**
	 * <br>
	 * Method called if result code <b>31-Relogin </> was received
	 */
	public void isSessionTimeout() {
		Login.incMsgNum();
	}

	/**
	 * <br>
	 * Create POST <b>HttpPost</> with text of request in it`s body
	 * 
	 * @param rawbody
	 *            body
	 * @param link
	 *            final link
	 * 
	 * @return HttpResponse if was success, null if not
	 */
	public HttpResponse executeRequestAsync(String rawbody, final String link) {

		HttpResponse httpresponse = null;
		// flag stays true only when the request ends in an encoding, protocol or argument error.
		// It is cleared both on success and on an IOException.
		flag = true; // reset error flag
		timerflag = false; // reset error timer flag
		reqbody = rawbody;

		HttpPost httppost = null;

		try {
			httppost = new HttpPost(link.trim());

			byte[] data = rawbody.getBytes("UTF-8");
			if (Config.gZipEnabled) {

				// Check size
				if (rawbody.length() > AndroidHttpClient
						.getMinGzipSize(AcquiringApplication.app
								.getContentResolver())) {

					httppost.setHeader("Content-Encoding", ENCODING_GZIP);
					httppost.setEntity(AndroidHttpClient.getCompressedEntity(
							data, AcquiringApplication.app
									.getContentResolver()));

				} else {

					StringEntity body = new StringEntity(rawbody, "UTF-8");
					httppost.setEntity(body);

					httppost.setHeader("Content-type",
							"application/x-www-form-urlencoded");
				}

			} else {

				StringEntity body = new StringEntity(rawbody, "UTF-8");
				httppost.setEntity(body);

				httppost.setHeader("Content-type",
						"application/x-www-form-urlencoded");
			}

			String titleHeader = cutHeader(rawbody);
			if (titleHeader != null) {
				httppost.setHeader("Title", titleHeader);
			}

			if (httpclient == null) {
				throw new IOException("No HTTP client");
			}
			httpresponse = httpclient.execute(httppost);
			flag = false;
			return httpresponse;

		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			flag = false;
			onNetworkError(e);
		} catch (IllegalArgumentException e) {
			// Reached for a malformed link, for example one that HttpPost cannot parse. Subclasses
			// must therefore accept a null exception.
			onNetworkError(null);
		}

		return null;
	}

	/**
	 * <br>
	 * Crate POST <b>HttpPost</> with text of request in it's body
	 * 
	 * @param rawbody
	 *            body
	 * @return HttpResponse, or null on encoding or protocol error
	 */
	public HttpResponse executeRequestSync(final String rawbody,
			final String link) throws IOException {

		HttpResponse httpresponse = null;
		reqbody = rawbody;
		HttpPost httppost = new HttpPost(link);

		try {
			if (Config.gZipEnabled) {

				byte[] data = rawbody.getBytes("UTF-8");

				// Check size
				if (rawbody.length() > AndroidHttpClient
						.getMinGzipSize(AcquiringApplication.app
								.getContentResolver())) {

					httppost.setHeader("Content-Encoding", ENCODING_GZIP);
					httppost.setEntity(AndroidHttpClient.getCompressedEntity(
							data, AcquiringApplication.app
									.getContentResolver()));

				} else {

					httppost.setEntity(new StringEntity(rawbody, "UTF-8"));

					httppost.setHeader("Content-type",
							"application/x-www-form-urlencoded");
				}

			} else {

				httppost.setEntity(new StringEntity(rawbody, "UTF-8"));

				httppost.setHeader("Content-type",
						"application/x-www-form-urlencoded");

			}

			String titleHeader = cutHeader(rawbody);
			if (titleHeader != null) {
				httppost.setHeader("Title", titleHeader);
			}

			if (httpclient == null) {
				throw new IOException("No HTTP client");
			}
			httpresponse = httpclient.execute(httppost);

			return httpresponse;

		} catch (UnsupportedEncodingException e) {
			// Encoding and protocol errors produce null instead of an exception, which
			// doSyncRequest treats as a reason to retry.
			return null;
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			// Callers see only this message; the original exception is not attached.
			throw new IOException("Newtork error");
		}
	}

	/**
	 * <br>
	 * Method produce synchronous request to the server
	 * 
	 * @param rawbody
	 *            body of the request
	 * @param link
	 *            link
	 * 
	 * @return reponce string or null if an error occurs
	 */
	public String doSyncRequest(String rawbody, final String link) {

		CustomLog.d(TAG, "doSyncRequest");

		InputStream is;
		HttpResponse httpresponse = null;

		String rawDetail = "";

		boolean work = true;

		String returnstr = null;

		// A single pass normally returns at the bottom; only the continue statements loop again.
		// That happens on a null response, a ResultCode 22 reply, or an exception while reading
		// the body.
		while (true) {
			if (work && reconnects < Config.maxReconnect) {
				try {
					// An IOException here leaves httpresponse null on the first pass, so the null
					// check below sends the loop round again.
					httpresponse = executeRequestSync(rawbody, link);
				} catch (IOException e) {
					reconnects++; // increase quantity of reconnects
					work = true;

				}

				if (httpresponse == null)
					continue;

				try {

					is = httpresponse.getEntity().getContent();

					rawDetail = convertStreamToString(is);
					CustomLog.d(TAG, "Detail : " + rawDetail);
					httpresponse.getEntity().consumeContent();

					// parse for error filters
					if (rawDetail.contains("<ResultCode>22")) {
						// ResultCode 22 is retried after sleeping Config.waitTime. It counts
						// toward Config.maxReconnect, so repeated 22 replies end in the exhausted
						// branch and return null.
						work = true;
						reconnects++;

						// wait some time
						try {
							Thread.sleep(Config.waitTime);
						} catch (InterruptedException e) {
						}
						continue;

					} else if (rawDetail.contains("<ResultCode>31")) {
						// ResultCode 31 returns null without resetting reconnects.
						Login.incMsgNum();
						returnstr = null;
					} else {
						Login.incMsgNum();
						httpresponse.getEntity().consumeContent();

						work = false;
						// Only a normal reply resets the counter, which persists across calls on
						// this instance.
						reconnects = 0;
						returnstr = rawDetail;
					}
				} catch (Exception e) {
					// if something wrong in responce, try again
					continue;
				}
			} else { // quantity of reconnects exceeded norm
				// reconnects is reset here, so a later call on this instance starts a fresh series
				// of attempts.
				reconnects = 0;
				Login.incMsgNum();

				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}

				returnstr = null;
			}
			return returnstr;
		}
	}

	/**
	 * <br>
	 * 
	 * Method produce asynchronous (in new thread) request to the server, callback
	 * reuestFinished() called if response  success
	 * 
	 * @param rawbody
	 *            body of the request
	 * @param link
	 *            link
	 */
	public void doAsyncRequest(final String rawbody, final String link) {

		Runnable async = new Runnable() {

			public void run() {

				CustomLog.d(TAG, "Link :" + link);

				HttpResponse httpresponse = executeRequestAsync(rawbody, link);

				if (httpresponse != null) {
					try {

						InputStream is = httpresponse.getEntity().getContent();
						String returnstr = convertStreamToString(is);
						CustomLog.d(TAG, "Respose " + returnstr);
						httpresponse.getEntity().consumeContent();

						// The raw reply is stored before the result-code checks, so it is kept for
						// ResultCode 31 and 22 replies too.
						Config.response = returnstr;

						// parse for error filters
						if (returnstr.contains("<ResultCode>31")
								|| returnstr.contains("<ResultCode>22")) {
							// ResultCode 31 is checked first, so a reply that contains both codes
							// is handled as a session timeout.
							if (returnstr.contains("<ResultCode>31"))
								handler.post(new Runnable() {
									public void run() {
										isSessionTimeout();
									}

								});
							else {
								// For ResultCode 22, a new Timer waits Config.waitTime and then
								// reports onNetworkError on the main thread.
								TimerTask reloadTask = new TimerTask() {

									@Override
									public void run() {
										handler.post(new Runnable() {
											public void run() {
												CustomLog.d("ekv", "22 code worked");
												onNetworkError(new IOException());
											}

										});
									}

								};
								Timer t = new Timer();

								t.schedule(reloadTask, Config.waitTime);
							}

						} else
							// if result code is true
							requestFinished(returnstr);

					} catch (IOException e) {
					} catch (Exception e) {
						CustomLog.d(TAG, "stop");
					}
				}
			}
		};
		// Each call starts its own thread. Several requests can therefore overlap and overwrite
		// reqbody, flag and Config.response.
		new Thread(async).start();
	}

	/**
	 * <br>
	 * Convert InputSreamm to String and also close connection -> closable is.
	 * 
	 * @param is
	 *            InputStream
	 * @return content of the stream
	 */
	static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing "\n". A reply of "a\r\nb"
				// therefore becomes "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even when reading fails, and whatever was read up to that
				// point is returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * <br>
	 * Return DOM Document object from xml string formated
	 * 
	 * @param xml
	 * @return Document
	 */
	public static Document getDomElement(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			// The XML is parsed from the string's characters, so any encoding named in the XML
			// declaration is not used to decode bytes.
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			CustomLog.e(TAG, e.getMessage());
			return null;
		} catch (SAXException e) {
			CustomLog.e(TAG, e.getMessage());
			return null;
		} catch (IOException e) {
			CustomLog.e(TAG, e.getMessage());
			return null;
		}
		return doc;
	}

	/**
	 * <br>
	 * Return element value by Node item `elem`
	 * 
	 * @param elem
	 *            -> Elemnt Node
	 * @return Node element value
	 */
	public final static String getElementValue(Node elem) {
		Node child;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (child = elem.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						// Only the first text child is returned. Text after a nested element or a
						// comment is ignored, and an element without text gives "".
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	/**
	 * <br>
	 * Returns element value by Element item `item` and String key `str`
	 * 
	 * @param item
	 *            -> Element item
	 * @param str
	 *            -> String ket for element
	 * @return Node element value by key `str`
	 */
	public static String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		// Takes the first matching descendant in document order. If there is no match, item(0) is
		// null and the result is "".
		return getElementValue(n.item(0));
	}

	public static void showNetworkError(Context context) {

		BasicDialog b = new BasicDialog(context);
		b.setMessage(context
				.getString(R.string.error_no_internet_connection));
		b.show();
	}

	public static void showBasicError(Context context, String text) {
		try {
			BasicDialog b = new BasicDialog(context);
			b.setMessage(text);
			b.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showBasicError(Context context, String text,
			Runnable okCallback) {

		try {
			BasicDialog b = new BasicDialog(context);
			b.setMessage(text);
			b.setButton(okCallback);
			b.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <br>
	 * Show dialog with exception
	 * 
	 * @param context
	 * @param text
	 * @param okCallback
	 * @param okBtnText
	 */
	public static void showBasicError(final Context context,
			final String text, final Runnable okCallback, final String okBtnText) {

		try {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					BasicDialog b = new BasicDialog(context);
					b.setMessage(text);
					b.setButton(okCallback);
					b.setButtonText(okBtnText);

					// The dialog is not shown if the activity is already finishing by the time
					// this runs on the UI thread.
					if (!((Activity) context).isFinishing()) {
						b.show();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <br>
	 * Take main function from request string
	 * 
	 * @param input
	 *            String with POST request
	 * @return requested function
	 */
	private String cutHeader(String input) {

		String workOut = null;
		String headerOut = null;

		try {

			if (input != null)
				workOut = input.trim();
			else
				workOut = null;

			// Starting at index 1 skips the first character, typically an opening bracket. For
			// example, "<Pay MsgType=\"Sale\">" gives funct "Pay" and msg "Sale", so the header is
			// "Pay.Sale".
			int index = 1;
			int first = -1;
			int second = -1;

			// A null input makes workOut null. The resulting exception is caught below, and the
			// method returns null.
			first = workOut.indexOf(" ", index);

			String funct = null;

			// A space at position 1 or no space at all leaves funct null, so no Title header is
			// sent.
			if (first > index)
				if (workOut != null)
					try {
						funct = workOut.substring(index, first);
					} catch (Exception e) {
					}

			String msgType = "MsgType";

			index = workOut.indexOf(msgType);
			first = -1;
			second = -1;

			if (index > -1) {
				first = workOut.indexOf("\"", index);
				if (first > -1) {
					second = workOut.indexOf("\"", first + 1);
				}
			}

			String msg = null;

			// The message type is the text between the first two double quotes after "MsgType".
			// Both quotes must be present.
			if (first > -1 && second > -1 && second > first) {
				try {
					msg = workOut.substring(first + 1, second);
				} catch (Exception e) {
				}
			}

			if (funct != null && msg != null) {
				headerOut = funct + "." + msg;
			}

		} catch (Exception e) {

		}

		return headerOut;

	}

	/**
	 * prolong session time
	 * 
	 * @param timeout
	 * 
	 */
	public void prolongSession(long timeout) {
		// A timeout of 0, which getSessionTimeout uses for a missing value, leaves the session
		// unchanged.
		if (timeout != 0) {
			sessionController = SessionController.getInstance();
			sessionController.sessionProlongation(timeout);
		}
	}

	/**
	 * Read session timeout from the values
	 * 
	 * @param cv
	 * 
	 * @return session timeout, 0 if absent
	 */
	public long getSessionTimeout(ContentValues cv) {
		Long sessionLength = 0l;
		Long sesTimeout = 0l;
		if (cv != null) {
			// getAsLong returns null when the key is absent or cannot be read as a number; both
			// cases fall back to 0.
			sesTimeout = cv.getAsLong("SessionTimeout");
			if (sesTimeout != null)
				sessionLength = sesTimeout;
		}
		return sessionLength;
	}

	/**
	 * Check if a certificate error occurred
	 * 
	 * @return true on certificate error
	 */
	public boolean getCertAutError() {
		// certAutError is cleared only when "tlsCert" is "false"; otherwise the stored value is
		// returned unchanged.
		if(AcquiringApplication.getStringValue("tlsCert").equals("false")){
			certAutError = false;
		}
		return certAutError;
	}

	/**
	 * Simple Inflater
	 * 
	 */
	private static class InflatingEntity extends HttpEntityWrapper {

		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Each call opens a new decompressing stream over a fresh content stream from the
			// wrapped entity.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// The inflated size is unknown in advance, so -1 reports an unknown length instead of
			// the compressed size from the wrapped entity.
			return -1;
		}
	}
}

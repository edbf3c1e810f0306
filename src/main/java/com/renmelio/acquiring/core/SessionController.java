/*
 * Extends a server session while the user moves between screens, checking every 3 seconds on a
 * background looper thread. initialize must run first and needs a session length of at least 60
 * seconds; it starts the thread and the periodic check. setHold records screen transitions, and
 * the periodic check sends a prolong request near the end of the session. sessionProlongation
 * moves the end time and clears the hold. stop interrupts the thread, which ends the polling.
 */
package com.renmelio.acquiring.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.network.request.ProlongSessionRequest;
import com.renmelio.acquiring.network.response.ProlongSessionResponse;
import com.renmelio.acquiring.network.response.callback.handler.ProlongSessionResponseHandler;
import com.renmelio.log.terminal.CustomLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.fenvavo.utils.network.serialization.SerializationException;

public class SessionController {
	
	private MasterForm context;
	
	/**
	 * Time the last prolong request was sent; the first sessionProlongation overload makes it the
	 * new open time.
	 */
	private long handlerLaunchTime;
	
	private long sessionOpenTime;
	private long lastHoldTime;
	
	/**
	 * 0 until initialize sets 3000 ms; both the repost delay and the expiry margin are derived
	 * from it.
	 */
	private long checkInterval = 0;
	/**
	 * Seconds of held time sent with the prolong request and added to the end time on
	 * prolongation.
	 */
	private long add = 0;

	private static SessionController instance = null;
	
	private HandlerThread hThread = null;
	private Handler sessionHandler = null;
	
	private boolean	hold = false;
	/**
	 * Set to false when the session is too short at initialize; the instance is then kept, so
	 * isActive reports false and initialize does not restart it.
	 */
	private boolean active = true;
	private boolean firstLaunch = false;
	private boolean initialized = false;
	
	private SessionController(){}
	
	public static SessionController getInstance() {
		if (instance == null) {
			instance = new SessionController();
		}
		return instance;
	}
	
	private Runnable sessionControl = new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			// An interrupt from stop ends the loop here, because this branch is the only one that
			// reposts the runnable.
			if (!Thread.currentThread().isInterrupted()) {
				
				CustomLog.d("TAG", "Is session hold flag enabled: " + hold);
				
				// Counts as expired once the end is within checkInterval/3 of now: with 3000 ms,
				// that is 1 second before sess_end.
				if ((Login.sess_end - checkInterval/3) <= System.currentTimeMillis()) {
					// Session is expired
					CustomLog.d("TAG", "Session expired, so SessionController stops.");
					stop();
				} else {
					if (hold) {
						
						// session is hold
						// we need to measure session time as a time 
						// between actions on the screens
						add = (int)((lastHoldTime - sessionOpenTime)/1000);
						CustomLog.d("TAG", "Time to add to hold session: " + Long.toString(add));
						
						// Prolong only when less than 1/10 of the session length is left
						if ((Login.sess_end - System.currentTimeMillis()) <= Login.sess_length * 100) {
							handlerLaunchTime = System.currentTimeMillis();
							ProlongSessionRequest request = new ProlongSessionRequest(Login.Session, add);
							try {
								context.executePostRequest(request, ProlongSessionResponse.class, new ProlongSessionResponseHandler(context, getInstance()), null);
							} catch (SerializationException e) {
								e.printStackTrace();
							}
						}
						
					}
					// Reposts after checkInterval whether or not a request was sent, so later
					// checks may send again until sessionProlongation clears the hold.
					sessionHandler.postDelayed(this, checkInterval);
				}
			} else {
				CustomLog.d("TAG", "SessionControl thread was interrupted");
			}
		}
	};

	public void start() {
		sessionHandler.postDelayed(sessionControl, checkInterval);
		CustomLog.d("TAG", "SessionControl handler has started");
	}
	
	public void stop() {
		// Only a live thread that is not yet interrupted is stopped, so repeated calls do nothing.
		if (hThread != null && hThread.isAlive() && !hThread.isInterrupted()) {
			hThread.interrupt();
			if (active) {
				// Clearing the instance lets getInstance build a fresh controller for the next
				// session.
				instance = null;
			}
			CustomLog.d("TAG", "SessionControl thread was interrupted, session time expired or session length is less than 10 min, current session time is: " + (Login.sess_length/60) + " min.");
		}
	}
	
	public void sessionProlongation() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
		CustomLog.d("TAG", "---------------------------------------------");
		CustomLog.d("TAG", "Old session open time: " + sdf.format(new Date(sessionOpenTime)));
		CustomLog.d("TAG", "Old session end time: " + sdf.format(new Date(Login.sess_end)));
		
		// An add of 90 pushes the end 90000 ms later; the open time moves to when the request was
		// sent, so the next held time counts from there.
		Login.sess_end += add*1000;
		sessionOpenTime = handlerLaunchTime;
		
		CustomLog.d("TAG", "New session open time: " + sdf.format(new Date(sessionOpenTime)));
		CustomLog.d("TAG", "New session end time: " + sdf.format(new Date(Login.sess_end)));
		CustomLog.d("TAG", "---------------------------------------------");
		resetHold();
	}
	public void sessionProlongation(long timeout) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
		CustomLog.d("TAG", "---------------------------------------------");
		CustomLog.d("TAG", "Old session open time: " + sdf.format(new Date(sessionOpenTime)));
		CustomLog.d("TAG", "Old session end time: " + sdf.format(new Date(Login.sess_end)));
		
		// Restarts the session clock from now: a timeout of 600 puts the end 600000 ms ahead.
		Login.sess_end = System.currentTimeMillis() + timeout*1000;
		sessionOpenTime = System.currentTimeMillis();
		
		CustomLog.d("TAG", "New session open time: " + sdf.format(new Date(sessionOpenTime)));
		CustomLog.d("TAG", "New session end time: " + sdf.format(new Date(Login.sess_end)));
		CustomLog.d("TAG", "---------------------------------------------");
		resetHold();
	}
	
	/**
	 * Called on each screen transition.
	 * The first call after initialization (for the first screen)
	 * does not mark the session as held.
	 */
	public void setHold() {
		if (firstLaunch) {
			firstLaunch = false;
		} else {
			hold = true;
			lastHoldTime = System.currentTimeMillis();
			CustomLog.d("TAG", "New transition between screens, new session hold time: " + 
						((lastHoldTime - sessionOpenTime) / 1000 + " sec."));
		}
	}
	
	public void resetHold(){
		hold = false;
		// Setting lastHoldTime back to the open time makes the held time zero until the next
		// transition.
		lastHoldTime = sessionOpenTime;
	}
	
	public void initialize(MasterForm context) {
		this.context = context;
		// Setup runs once per instance, but the context is replaced on every call, even when setup
		// is skipped.
		if (!initialized && active) {
			firstLaunch = true; //Do not increase session because this is the first screen
			hThread = new HandlerThread("SessionControlThread");
			hThread.setDaemon(true);
			hThread.start();
			CustomLog.d("TAG", "SessionControl thread has started");
			if (Login.sess_length >= 60) {
				checkInterval = 3000;		// check interval - 3 seconds
				// Open time is derived from the end and the length: for a 600-second session,
				// sess_end minus 600000 ms.
				sessionOpenTime = Login.sess_end - Login.sess_length*1000;
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
				CustomLog.d("TAG", "Session open time: " + sdf.format(sessionOpenTime));
				CustomLog.d("TAG", "Session end time: " + sdf.format(Login.sess_end));
				lastHoldTime = sessionOpenTime;
				// The handler runs sessionControl on the new thread's looper, so the checks stay
				// off the caller's thread.
				sessionHandler = new Handler(hThread.getLooper());
				initialized = true;
				start();
			} else {
				// Sessions shorter than 60 s are not tracked; the thread just started is
				// interrupted at once.
				active = false;
				stop();
			}
		}
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public boolean isActive() {
		return active;
	}

}

/*
 * Counts an activation code's lifetime down in one-second ticks and mirrors it on an optional
 * button, appending the remaining time to the label and keeping the button disabled until the
 * count reaches zero. start records the destination and schedules ticks on a Handler bound to the
 * constructing thread's Looper, so the watcher must be built on a thread that has one. restart
 * cancels the pending tick before starting again. show and hide attach or detach the button
 * without affecting the countdown, and needCode reports whether a fresh code is required for a
 * destination.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Button;

/**
 * Вспомогательный класс для ограничения времени активности кода
 */
public class ActivationCodeLifetimeWatcher {
	private static final long INTERVAL = 1000;
	private Activity activity;
	private Button button;
	private boolean show;
	private String destination;
	private long timeLeft;
	private Runnable timerTask;
	private Handler handler;
	private String text;
    private boolean correctDestination;
	
	public ActivationCodeLifetimeWatcher(String text) {
		setText(text);
		handler = new Handler();
		timerTask = createTimerTask();
        correctDestination = false;
	}
	
	public Runnable createTimerTask() {
		return new Runnable() {
			@Override
			public void run() {
				// Each tick subtracts a fixed second and clamps at zero, so a 2500 ms lifetime
				// shows 2, 1 and then 0 seconds before the plain text returns.
				timeLeft -= INTERVAL;
				if (timeLeft < 0) {
					timeLeft = 0;
				}
				setButtonStateOnUiThread();
				// Rescheduling stops after the tick that reaches zero.
				if (timeLeft > 0) {
					handler.postDelayed(this, INTERVAL);
				}
			}
		};
	}
	
	public void start(String destination, long codeLifetime) {
		this.destination = destination;
		timeLeft = codeLifetime;
        correctDestination = true;
		setButtonState();
		handler.postDelayed(timerTask, INTERVAL);
		
	}
	
	private void setButtonStateInternal() {
		button.setText(getButtonText());
		if (timeLeft == 0) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
		
	}
	
	private void setButtonState() {
		if (show) {
			setButtonStateInternal();
		}
	}
	
	/**
	 * Ticks run on the handler's thread, so the button update is posted to the activity's UI
	 * thread.
	 */
	private void setButtonStateOnUiThread() {
		if (show) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setButtonStateInternal();
				}
			});
		}
	}
	
	public void stop() {
		handler.removeCallbacks(timerTask);		
	}
	
	public void restart(String destination, long codeLifetime) {
		stop();
		start(destination, codeLifetime);
	}
	
	/**
	 * True until start is called or after setCorrectDestination(false), and for any destination
	 * other than the recorded one.
	 */
	public boolean needCode(String destination) {
		return !correctDestination || this.destination == null || !this.destination.equals(destination);
	}
	
	public void show(Activity activity, Button button) {
		this.activity = activity;
		this.button = button;
		button.setText(getButtonText());
		button.setEnabled(timeLeft == 0);
		show = true;
	}
	
	public void hide() {
		show = false;
	}
	
	public String getButtonText() {
		if (timeLeft == 0) {
			return text;
		} else {
			return text + " (" + buildTime(timeLeft / 1000) + ")";
		}
	}

    public boolean isCorrectDestination() {
        return correctDestination;
    }

    public void setCorrectDestination(boolean correctDestination) {
        this.correctDestination = correctDestination;
    }

    public String getDestination() {
		return destination;
	}
	
	public String getText() {
		return text;
	}
	
	public long getTimeLeft() {
		return timeLeft;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public void setText(String text) {
		this.text = text == null? "": text;
	}
	
	/**
	 * 125 seconds gives two minutes and five seconds; the minutes part is omitted below 60.
	 */
	private String buildTime(long secondTime) {
		String strTime = "";
		int timeMinute = (int)Math.floor(secondTime / 60);
		int timeSecond = (int)secondTime % 60;
		if (timeMinute > 0) {
			strTime = timeMinute + "м. ";
		}
		return strTime + timeSecond + "с.";
	}
}

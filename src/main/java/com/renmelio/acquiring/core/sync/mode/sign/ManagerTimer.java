/*
 * Runs a once-per-second countdown for the signature sync timeout and reports each step to a
 * TimerUpdatable on the activity's UI thread. createParseData sets the timeout and must run before
 * startTimerTask, which starts a java.util.Timer only when that timeout is non-zero. The timer
 * task counts down, calling timeUpdate each tick and timeFinished once it reaches zero. cancelTask
 * stops it.
 */
package com.renmelio.acquiring.core.sync.mode.sign;

import android.app.Activity;
import android.os.AsyncTask;

import com.renmelio.log.terminal.CustomLog;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Обрабочик получение синхронизации транзакции
 */
public class ManagerTimer {
	/**
	 * последняя TimerTask для определение
	 */
	private TimerTaskSign timerTaskSign = null;
	/**
	 * последяя время
	 */
	private IncrTime incrTime;
	/**
	 * обработчик уведомления таймера
	 */
	private TimerUpdatable timerUpdatable;
	/**
	 * активити для выполнения в UI потоке
	 */
	private Activity activity;
	/**
	 * Таймер подписи
	 */
	private Timer timerSign = null;
	/**
	 * Результат парсинга
	 */
	private ParseData parseData;
	/**
	 * Создать данные синхронизации
	 */
	public void createParseData(int syncTimeOut) {
		// Replaces the previous data and forgets the old timer references without cancelling them,
		// so call cancelTask first if a timer may still be running.
		parseData = new ParseData();
		parseData.setSyncTimeOut(syncTimeOut);
		timerTaskSign = null;
		timerSign = null;
	}

	/**
	 * Запуск таймера
	 */
	public void startTimerTask(TimerUpdatable timerUpdatable,
							   Activity activity) {
		this.activity = activity;
		this.timerUpdatable = timerUpdatable;
		// With no data or a zero timeout nothing is scheduled, and the listener never gets a
		// callback.
		int syncTimeOut = (parseData != null) ? parseData.getSyncTimeOut() : 0;
        if (syncTimeOut != 0) {
			// время сейчас
			incrTime = new IncrTime();
			incrTime.setTime(syncTimeOut);
			timerTaskSign = new TimerTaskSign(Integer.valueOf(syncTimeOut));
			timerSign = new Timer();
			// The first run happens at once, then once every 1000 ms.
			timerSign.schedule(timerTaskSign, 0, 1000); // 1 sec
        }
	}

	/**
	 * Остановка таймера
	 */
	public void cancelTask() {
		if (timerSign != null) {
			timerSign.cancel();
			if (timerTaskSign != null) {
				timerTaskSign.cancel();
			}
		}
	}

	private class TimerTaskSign extends java.util.TimerTask {
		private Integer timeSign;

		public TimerTaskSign(Integer time) {
			this.timeSign = time;
		}
		@Override
		public void run() {
			// Starting from 3, the runs report 2, 1 and 0. The next run, three seconds after the
			// start, reports 0 and calls timeFinished. Every later run repeats that, so cancelTask
			// is what stops it.
			if (timeSign > 0) {
				timeSign--;
				timeUpdate(timeSign);
			} else {
				timeUpdate(timeSign);
				timeFinished();
			}
		}
	}

	/**
	 * Обновление интервала таймера
	 */
	public void timeUpdate(final int progress) {
		// Timer threads cannot touch views, so the callback is posted to the UI thread. It uses
		// the activity and listener set by startTimerTask.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timerUpdatable.updateTime(progress);
			}
		});
	}

	/**
	 * Уведомление об окончании таймера
	 */
	public void timeFinished() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				timerUpdatable.timerFinished();
			}
		});
	}


	/**
	 * Задан ли таймаут синхронизации при установленном признаке sign
	 */
	public boolean getSyncTimeOut(boolean sign) {
		return (parseData != null && parseData.getSyncTimeOut() != 0) && (sign);
	}

	/**
	 * Задан ли таймаут синхронизации
	 */
	public boolean getSyncMode() {
		// Unlike getSyncTimeOut, this needs createParseData to have run, since parseData is read
		// without a null check.
		return parseData.getSyncTimeOut()!= 0;
	}

    /**
     * Обновление интервала таймера
     */
    private class TimerTask extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... time) {
			// выполняем в фоновом режиме
			Integer timeCurrent = time[0];
			// Publishes the values N down to 1, one per second. The interrupt is swallowed, so an
			// interrupted sleep just moves on to the next value.
			for (int i = 0; i < timeCurrent; i++) {
				try {
					int delta = timeCurrent - i;
					publishProgress(delta);
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e) {}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			CustomLog.d("TimerTask", "" + progress[0]);
			timeUpdate(progress[0]);
		}

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
			CustomLog.d("TimerTask", "timeFinished");
            // onPostExecute runs on the UI thread after the loop, so the finished notice follows
            // the last update.
            timeFinished();
        }
    }

}

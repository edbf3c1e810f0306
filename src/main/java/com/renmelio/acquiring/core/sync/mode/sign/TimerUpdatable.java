package com.renmelio.acquiring.core.sync.mode.sign;

/**
 * уведомления от таймера
 */
public interface TimerUpdatable {
	/**
	 * обновление состояние таймера
	 */
	public void updateTime(int progress);

	/**
	 * уведомления таймер закончил работу
	 */
	public void timerFinished();
}

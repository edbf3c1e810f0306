/*
 * Holds the sync timeout in seconds for signing, where 0 means no sync is needed. Its constructor
 * is package-private, so it is created inside this package, as ManagerTimer.createParseData does.
 */
package com.renmelio.acquiring.core.sync.mode.sign;

/**
 * данные синхронизации по подписи
 * 0 отменена необходимость синхронизации
 */
public class ParseData {
	/**
	 * Таймаут синхронизации в секундах
	 */
	private int syncTimeOut = 0;

    ParseData() {
    }

	/**
	 * Установить таймаут синхронизации
	 */
	public void setSyncTimeOut(int syncTimeOut) {
		this.syncTimeOut = syncTimeOut;
	}

	/**
	 * Таймаут синхронизации в секундах
	 */
	public int getSyncTimeOut() {
		return syncTimeOut;
	}
}

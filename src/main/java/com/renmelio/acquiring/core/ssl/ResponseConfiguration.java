package com.renmelio.acquiring.core.ssl;

/**
 * обработчик перехода на новую конфигурацию
 */
public interface ResponseConfiguration {
	/** переход на новую конфигурацию
	 *
	 */
	void replaceNewConfiguration();
	/** переход на новую конфигурацию старт
	 *
	 */
	void startTestNewConfiguration();


}

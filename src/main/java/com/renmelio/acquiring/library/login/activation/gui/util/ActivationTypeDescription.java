package com.renmelio.acquiring.library.login.activation.gui.util;

/**
 * Класс для описания типов активации
 */
public abstract class ActivationTypeDescription {
	/**
	 * The hint is the procedure description, and descriptionHint is the short field label.
	 */
	private final String hint;
	private final String descriptionHint;
	private final DestinationType destinationType;
	
	public  ActivationTypeDescription(String hint, String descriptionHint, DestinationType destinationType) {
		this.hint = hint;
		this.descriptionHint = descriptionHint;
		this.destinationType = destinationType;
	}

	/**
	 * Возвращает текст описания процедуры активации
	 * @return Текст описания процедуры активации
	 */
	public String getHint() {
		return hint;
	}
	
	public String getDescriptionHint() {
		return descriptionHint;
	}

	public DestinationType getDestinationType() {
		return destinationType;
	}
}

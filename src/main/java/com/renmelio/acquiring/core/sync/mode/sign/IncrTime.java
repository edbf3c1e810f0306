/*
 * Mutable holder for one int time value, set through setTime.
 */
package com.renmelio.acquiring.core.sync.mode.sign;

/**
 * Time, in seconds, that the signature timer was started with.
 */
public class IncrTime {
	private int time;

	public void setTime(int time) {
		this.time = time;
	}
}

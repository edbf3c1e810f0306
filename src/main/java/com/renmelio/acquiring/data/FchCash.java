/*
 * Holds two fixed marker strings and a reset string, with getters only and no setters.
 */
package com.renmelio.acquiring.data;

public class FchCash {
	private String begin="begin";
	private String end="end";
	private String reset="";

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}

	public String getReset() {
		return reset;
	}
}

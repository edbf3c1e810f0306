/*
 * Mutable holder for the operation details that ManagerVitrina.createData and fillData write: card
 * number, operation number, operation day, token, type code and email.
 */
package com.renmelio.acquiring.vitrina;

public class DataVitrina {

	private String pan = null;
	private String numberOp = null;
	private String opDay = null;
	private String token = null;
	/**
	 * Starts at -1, which is none of the codes 0, 1, 2 or 7 that ManagerVitrina.createData maps to
	 * an operation.
	 */
	private int typeOp = -1;
	private String email;

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getNumberOp() {
		return numberOp;
	}

	public void setNumberOp(String numberOp) {
		this.numberOp = numberOp;
	}

	public String getOpDay() {
		return opDay;
	}

	public void setOpDay(String opDay) {
		this.opDay = opDay;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTypeOp() {
		return typeOp;
	}

	public void setTypeOp(int typeOp) {
		this.typeOp = typeOp;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}

/*
 * Holds the printer serial number, document number, INN, check number and check name of a printed
 * check, each bound to an optional Simple XML element. The constructor sets every field, and
 * chained setters that return this can replace them one by one in a single expression. equals and
 * hashCode both use all five fields and are null-safe, so two instances with equal values match as
 * map keys or set entries.
 */
package com.renmelio.acquiring.data;

import org.simpleframework.xml.Element;

public class PrinterDataCheck {

	@Element(name = "CheckPrinterSNum", required = false)
	private String serialNumber;

	@Element(name = "CheckDocNum", required = false)
	private String docNumber;

	@Element(name = "INN", required = false)
	private String inn;

	@Element(name = "CheckNum", required = false)
	private String checkNumber;

	@Element(name = "CheckName", required = false)
	private String checkName;

	public PrinterDataCheck(String serialNumber, String docNumber, String inn, String checkNumber, String checkName){
		this.serialNumber = serialNumber;
		this.docNumber = docNumber;
		this.inn = inn;
		this.checkNumber = checkNumber;
		this.checkName = checkName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getDocNumber() {
		return docNumber;
	}

	public String getInn() {
		return inn;
	}

	public String getCheckNumber() {
		return checkNumber;
	}

	public String getCheckName() {
		return checkName;
	}

	/**
	 * Each of these setters changes this instance and returns it, so chained calls edit one
	 * object.
	 */
	public PrinterDataCheck serialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public PrinterDataCheck docNumber(String docNumber) {
		this.docNumber = docNumber;
		return this;
	}

	public PrinterDataCheck inn(String inn) {
		this.inn = inn;
		return this;
	}

	public PrinterDataCheck checkNumber(String checkNumber) {
		this.checkNumber = checkNumber;
		return this;
	}

	public PrinterDataCheck checkName(String checkName) {
		this.checkName = checkName;
		return this;
	}

	/**
	 * Compares classes with getClass, so a subclass instance never equals a PrinterDataCheck, and
	 * two null fields count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PrinterDataCheck that = (PrinterDataCheck) o;
		return (serialNumber != null ? serialNumber.equals(that.serialNumber) : that.serialNumber == null) &&
				(docNumber != null ? docNumber.equals(that.docNumber) : that.docNumber == null) &&
				(inn != null ? inn.equals(that.inn) : that.inn == null) &&
				(checkNumber != null ? checkNumber.equals(that.checkNumber) : that.checkNumber == null) &&
				(checkName != null ? checkName.equals(that.checkName) : that.checkName == null);
	}

	/**
	 * Folds each field's hash with multiplier 31 and uses 0 for null. With only serialNumber set,
	 * the result is its hash times 31^4.
	 */
	@Override
	public int hashCode() {
		int result = serialNumber != null ? serialNumber.hashCode() : 0;
		result = 31 * result + (docNumber != null ? docNumber.hashCode() : 0);
		result = 31 * result + (inn != null ? inn.hashCode() : 0);
		result = 31 * result + (checkNumber != null ? checkNumber.hashCode() : 0);
		result = 31 * result + (checkName != null ? checkName.hashCode() : 0);
		return result;
	}
}

/*
 * Maps XML attributes onto an item description through Simple XML. Every attribute is optional, so
 * an element that lacks one leaves the field at its initial value (null, false or 0). Getters and
 * setters expose each field with no checks.
 */
package com.renmelio.acquiring.data;

import org.simpleframework.xml.Attribute;

public class Item {

	/**
	 * Some XML names differ from the field names (code_agreement, add_code, len_dep_num), so the
	 * XML spelling comes from the name value, not from the Java field.
	 */
	@Attribute(name = "name", required = false)
	private String name;
	@Attribute(name = "code", required = false)
	private String code;
	@Attribute(name = "code_agreement", required = false)
	private String code_agreement;
	@Attribute(name = "add_code", required = false)
	private String addCode;
	@Attribute(name = "fixNum", required = false)
	private String fixNum = null;
	/**
	 * A missing isYear attribute keeps false, and Simple converts the attribute text to a boolean.
	 */
	@Attribute(name = "isYear", required = false)
	private boolean isYear = false;
	/**
	 * Simple parses len_dep_num as an int, so non-numeric text fails the read rather than leaving
	 * 0.
	 */
	@Attribute(name = "len_dep_num", required = false)
	private int lenDepNum = 0;
	@Attribute(name = "mask", required = false)
	private String mask =null;
	@Attribute(name = "type", required = false)
	private String type = null;

	public String getFixNum() {
		return fixNum;
	}

	public void setFixNum(String fixNum) {
		this.fixNum = fixNum;
	}

	public boolean isYear() {
		return isYear;
	}

	public void setYear(boolean isYear) {
		this.isYear = isYear;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public int getLenDepNum() {
		return lenDepNum;
	}

	public void setLenDepNum(int lenDepNum) {
		this.lenDepNum = lenDepNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode_agreement() {
		return code_agreement;
	}

	public void setCode_agreement(String code_agreement) {
		this.code_agreement = code_agreement;
	}

	public String getAddCode() {
		return addCode;
	}

	public void setAddCode(String addCode) {
		this.addCode = addCode;
	}
}

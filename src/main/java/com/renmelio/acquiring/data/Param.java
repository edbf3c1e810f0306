/*
 * Describes one input parameter read from XML attributes through Simple XML, and also carries the
 * EditText, Button and entered value bound to it at run time. Only the annotated fields come from
 * XML, and callers set readableName, the three flags, edt, button and value. setNeeds is the one
 * setter with side effects, turning the needs text into the mandatory, enabled and optional flags.
 */
package com.renmelio.acquiring.data;

import android.widget.Button;
import android.widget.EditText;

import com.renmelio.acquiring.workflow.enums.TypeWorkFlowItem;

import org.simpleframework.xml.Attribute;

public class Param {

	@Attribute(name = "nm", required = false)
	private String name = null;
	private String readableName = null;
	/**
	 * A new Param is mandatory and enabled and not optional until setNeeds or the setters change
	 * that.
	 */
	private boolean isMandatory = true;
	private boolean isEnabled = true;
	private boolean isOptional = false;
	@Attribute(name = "mask", required = false)
	private String mask = null;
	@Attribute(name = "default", required = false)
	private String defaultValue = null;
	private EditText edt = null;
	private Button button = null;
	private String value = null;
	@Attribute(name = "hint", required = false)
	private String hint = null;
	@Attribute(name = "caption", required = false)
	private String caption = null;
	/**
	 * Simple writes this field directly while parsing, so a parsed needs value does not go through
	 * setNeeds, and the flags keep their defaults.
	 */
	@Attribute(name = "needs", required = false)
	private String needs = null;
	/**
	 * Simple maps tp by enum constant name, and when the attribute is absent the field stays
	 * UNKNOWN.
	 */
	@Attribute(name = "tp", required = false)
	private TypeWorkFlowItem tp = TypeWorkFlowItem.UNKNOWN;
	@Attribute(name = "ctlg", required = false)
	private String ctlg;
	@Attribute(name = "lid", required = false)
	private String lid;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;

	}

	public String getReadableName() {
		return readableName;
	}

	public void setReadableName(String readableName) {
		this.readableName = readableName;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public EditText getEdt() {
		return edt;
	}

	public void setEdt(EditText edt) {
		this.edt = edt;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getNeeds() {
		return needs;
	}

	/**
	 * Matches "Denied" and "Optional" exactly and case-sensitively. "Denied" clears enabled and
	 * mandatory, "Optional" clears mandatory and sets optional, and any other text changes no
	 * flag. Flags are never reset here, so setNeeds("Denied") followed by setNeeds("Optional")
	 * leaves the parameter disabled. A null argument throws NullPointerException before needs is
	 * stored.
	 */
	public void setNeeds(String needs) {

		if(needs.equals("Denied")){
			this.setEnabled(false);
			this.setMandatory(false);
		}else if(needs.equals("Optional")){
			this.setMandatory(false);
			this.setOptional(true);
		}

		this.needs = needs;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public TypeWorkFlowItem getTp() {
		return tp;
	}

	public void setTp(TypeWorkFlowItem tp) {
		this.tp = tp;
	}

	public String getCtlg() {
		return ctlg;
	}

	public void setCtlg(String ctlg) {
		this.ctlg = ctlg;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

}

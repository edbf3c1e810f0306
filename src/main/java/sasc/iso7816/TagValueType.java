/*
 * Kinds of value a tag may carry, including text, DOL and template.
 */
package sasc.iso7816;

public enum TagValueType {
	BINARY,
	NUMERIC,
	TEXT,
	MIXED,
	DOL,	
	TEMPLATE;
	
	
}

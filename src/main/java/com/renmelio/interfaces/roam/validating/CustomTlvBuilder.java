/*
 * Rebuilds one TLV string from a map of tag strings to value strings by delegating to
 * TagUtils.buildTLV.
 */
package com.renmelio.interfaces.roam.validating;

import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class CustomTlvBuilder {
	
	public static String build(Map<String, String> tags) {
		if( (tags != null) && ( tags.size()>0 ) ){
			TagUtils.buildTLV(tags);
		}
        return TagUtils.buildTLV(tags);
    }
}

/*
 * Judges TLV hex data well-formed by parsing it with CustomTlvParser, rebuilding it with
 * CustomTlvBuilder and comparing the lengths of the two strings.
 */
package com.renmelio.interfaces.roam.validating;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ValidatingTlvData {
	
	public static boolean validateTlv(String data){

        boolean validate = true;
        Map<String, String>  map = parseMap(data);
        String messageLen = CustomTlvBuilder.build(map);
        // Null data stays valid. For non-null data, a null rebuild or any length difference from
        // the input makes it invalid.
        if ( (data != null) && ((messageLen == null) || (data.length()!=messageLen.length()))){
            validate = false;
        }

        return validate;
    }
	
	
	/**
	 * Parser exceptions and null input both end in an empty map, so callers never receive null.
	 */
	public static Map<String, String> parseMap(String arpqcTlv){
        
        Map< String, String> map  = new HashMap<String, String>();
        
        ArrayList<String> tags = new ArrayList<String>();
        try{            
            map = CustomTlvParser.parseTags(arpqcTlv, map, tags);            
        }catch(Exception e){
            map = null;
        }
        
        if(map == null){
            map = new HashMap<String, String>();
        }
        
        return map;
    }

}

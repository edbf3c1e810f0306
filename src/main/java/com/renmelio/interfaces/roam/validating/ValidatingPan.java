/*
 * Checks that two PANs end in the same last four characters.
 */
package com.renmelio.interfaces.roam.validating;

public class  ValidatingPan {
	
	public static boolean validate(String selectPan, String readPan) {
        
        boolean val_res = true;
        
        if ( (selectPan != null) && (readPan != null) ){
            try {                
                // If either PAN is null, or either is shorter than four characters so subSequence
                // throws, the result stays true.
                boolean validate =  (selectPan.subSequence(selectPan.length() - 4, selectPan.length())).equals(readPan.subSequence(readPan.length() - 4, readPan.length()));                
                    if (validate == true){
                        val_res = true;
                    }else{
                       val_res = false; 
                    }                
                }
                    catch(Exception e){                
            }
        }
        
        return val_res;
    }

}

/*
 * Tracks which barcode screen is active and routes scanned strings by it: setCodeStr stores a code
 * in the 12- or 28-character slot, and validateBarCode accepts only the length that screen
 * expects. A screen must be set first, since the initial UNKNOWN makes setCodeStr drop the code
 * and validateBarCode return false. The parse methods delegate to the fixed-position parsers.
 */
package com.renmelio.acquiring.workflow.scaner.manager;

import com.renmelio.acquiring.workflow.scaner.data.BarCode12Data;
import com.renmelio.acquiring.workflow.scaner.data.BarCode28Data;
import com.renmelio.acquiring.workflow.scaner.data.ScreenCode;

public class ScannerManager {

    private ParserBarCode parserBarCode;
    private final static int barCode12Const = 12;
    private final static int barCode28Const = 28;
    private ScreenCode numberOfScreen = ScreenCode.UNKNOWN;

    private String code12Str = null;
    private String code28Str = null;

    public ScreenCode getNumberOfScreen() {
        return numberOfScreen;
    }

    public void setNumberOfScreen(ScreenCode numberOfScreen) {
        this.numberOfScreen = numberOfScreen;
    }

    /**
     * Codes arriving while the screen is UNKNOWN are not stored anywhere.
     */
    public void setCodeStr(String code){
        if(this.numberOfScreen == ScreenCode.FIRST) setCode12Str(code);
        else if(this.numberOfScreen == ScreenCode.SECOND) setCode28Str(code);
    }

    public String getCode12Str() {
        return code12Str;
    }

    public void setCode12Str(String code12Str) {
        this.code12Str = code12Str;
    }

    public String getCode28Str() {
        return code28Str;
    }

    public void setCode28Str(String code28Str) {
        this.code28Str = code28Str;
    }

    public void setFirstScreen() {
        this.numberOfScreen = ScreenCode.FIRST;
    }

    public void setSecondScreen(){
        this.numberOfScreen = ScreenCode.SECOND;
    }

    public boolean validateBarCode(String str) {
        boolean valid = false;
        // A null string, or a 28-character code on the FIRST screen, is invalid; only the exact
        // expected length matches.
        if( this.numberOfScreen == ScreenCode.FIRST && str != null && str.length() == barCode12Const ) valid = true;
        else if( this.numberOfScreen == ScreenCode.SECOND && str != null && str.length() == barCode28Const ) valid = true;
        return valid;
    }

    public BarCode12Data parserBarCode12(String str){
        // Each call replaces the parserBarCode field with a new parser and casts the raw-typed
        // result.
        this.parserBarCode = new ParserBarCode12();
        return (BarCode12Data)this.parserBarCode.parser(str);
    }

    public BarCode28Data parserBarCode28(String str){
        this.parserBarCode = new ParserBarCode28();
        return (BarCode28Data)this.parserBarCode.parser(str);
    }
}

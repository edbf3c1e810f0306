/*
 * Accumulates error entries in one string. Each entry is its four parts joined by "-", with "null"
 * for a missing part, and ends in ";", so ("A","B",null,"C") adds "A-B-null-C;". getAllError
 * returns null until the first entry is added.
 */
package com.example.dmitry.roamlib.log.error;

public class ErrorLogHandler {

    private String error = null;

    public void buildError(String command, String errorCode, String aid, String exp){
        String elementError = "";
        elementError += (command  == null ? "null" : command) + "-";
        elementError += (errorCode  == null ? "null" : errorCode) + "-";
        elementError += (aid  == null ? "null" : aid) + "-";
        elementError += exp  == null ? "null" : exp;

        if(elementError.equals("")){
            elementError = null;
        }
        if(elementError != null){
            addErrorItem(elementError);
        }
    }

    public void addErrorItem(String elementError){
        if(error == null){
            error = "";
        }
        error += elementError + ";";
    }

    public String getAllError(){
        return this.error;
    }
}

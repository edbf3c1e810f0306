/*
 * Collects error records in one growing string, each record followed by a semicolon; getAllError
 * returns every record added since the object was created.
 */
package com.renmelio.log.error;

public class ErrorLogHandler {
    private String error = "";

    public void buildError(String command, String errorCode, String aid,
                           String exp) {
        String elementError = "";
        // A null argument becomes the text "null", so ("X", null, "A1", "e") adds the record
        // "X-null-A1-e".
        elementError += (command == null ? "null" : command) + "-"
                + (errorCode == null ? "null" : errorCode) + "-"
                + (aid == null ? "null" : aid) + "-"
                + (exp == null ? "null" : exp);
        if (elementError.equals("")) {
            elementError = null;
        }
        if (elementError != null) {
            addErrorItem(elementError);
        }
    }

    public void addErrorItem(String item) {
        error += item + ";";
    }

    public String getAllError() {
        return error;
    }
}

/* Stand-in for the Parse SDK's ParseException: a save that failed. */
package com.parse;

public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Accepts a string only when it is non-null, non-empty and its lowercase form does not start with
 * "https".
 */
package ru.fenvavo.utils.network.validation;

public class HttpsPresentUrlValidator implements Validator<String> {

    public static final String HTTPS_PREFIX = "https";

    @Override
    public boolean validate(String str) {
        return str != null && !str.isEmpty() && !str.toLowerCase().startsWith(HTTPS_PREFIX);
    }

}

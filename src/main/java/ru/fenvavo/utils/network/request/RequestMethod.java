/*
 * HTTP methods, each with a lower-case code used for lookup by name.
 */
package ru.fenvavo.utils.network.request;

/**
 * Represents an http request method.
 */
public enum RequestMethod {
    GET("get"),
    POST("post"),
    DELETE("delete"),
    PUT("put"),
    HEAD("head"),
    OPTIONS("options"),
    PATCH("patch"),
    TRACE("trace");

    private String code;

    public String getCode() {
        return code;
    }

    private RequestMethod(String code) {
        this.code = code;
    }

    /**
     * Matching ignores case, so "post" and "POST" both return POST; a null or unknown code throws
     * IllegalArgumentException.
     */
    public static RequestMethod getByCode(String code) {
        for (RequestMethod method : RequestMethod.values()) {
            if (method.getCode().equalsIgnoreCase(code)) {
                return method;
            }
        }
        throw new IllegalArgumentException("There is no request of type " + code);
    }
}

package ru.fenvavo.mpos.service.commons.data;

/**
 * Enum to return result from any mPOS Service methods.
 */
public enum ResultType {
    /**
     * Application performed requested operation and internal state has been changed successfully.
     */
    SUCCESSFUL,
    /**
     * Application interrupted requested operation because of error in received data from server
     * (e.g. invalid password, ask later, etc.).
     */
    WITH_ERROR,
    /**
     * Application interrupted requested operation because of some internal exception
     * (e.g. error during data persisting/loading, network errors, etc.).
     */
    WITH_EXCEPTION,
    /**
     * Application do not performed any requests and return back authorized session information
     * (e.g. user data, session ID, limits, etc.).
     */
    ALREADY_AUTHORIZED
}

/*
 * Single-method callback interface that UtilRequest hands to GetOptionsResponseHandler;
 * responseGetOptions() takes no arguments.
 */
package com.renmelio.acquiring.dictionary.interfaces;

public interface GetOptionsAnswer {
    void responseGetOptions();
}

/*
 * Merges captured transaction values into a caller's reader parameter map.
 * addAdditionalDataInformationRoam snapshots an input map into an AdditionalDataInformationRoam.
 * addParameters later writes the captured non-null values into the given map, overwriting entries
 * with the same keys. Without a prior snapshot, addParameters returns the map untouched.
 */
package com.renmelio.interfaces.roam;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.EnumMap;
import java.util.Map;

public class BuilderParameter {

    /**
     * Null until addAdditionalDataInformationRoam runs; addParameters uses this to decide whether
     * anything is appended.
     */
    private AdditionalDataInformationRoam additionalDataInformationRoam = null;


    public BuilderParameter() {
        this.additionalDataInformationRoam = null;
    }

    /**
     * Each call replaces the previous snapshot entirely rather than merging into it.
     */
    public void addAdditionalDataInformationRoam(EnumMap<Parameter, Object> input) {
        this.additionalDataInformationRoam = new AdditionalDataInformationRoam();
        additionalDataInformationRoam.buildData(input);
    }

    /**
     * Mutates and returns the same map it receives. A null map throws on the first put if the
     * snapshot holds any non-null value.
     */
    public Map<Parameter, Object> addParameters(Map<Parameter, Object> data) {
        if(additionalDataInformationRoam != null)
            appendData(data);

        return data;
    }


    /**
     * A captured null leaves any existing entry in data untouched rather than removing it; for
     * example, a snapshot without TransactionDate keeps the caller's own date entry.
     */
    private Map<Parameter, Object> appendData(Map<Parameter, Object> data) {
        if(additionalDataInformationRoam.getAmountAuthorizedNumeric() != null)
            data.put(Parameter.AmountAuthorizedNumeric, additionalDataInformationRoam.getAmountAuthorizedNumeric());
        if(additionalDataInformationRoam.getTransactionCurrencyCode() != null)
            data.put(Parameter.TransactionCurrencyCode, additionalDataInformationRoam.getTransactionCurrencyCode());
        if(additionalDataInformationRoam.getTransactionDate() != null)
            data.put(Parameter.TransactionDate, additionalDataInformationRoam.getTransactionDate());
        if(additionalDataInformationRoam.getTransactionType() != null)
            data.put(Parameter.TransactionType, additionalDataInformationRoam.getTransactionType());
        if(additionalDataInformationRoam.getTransactionCurrencyExponent() != null)
            data.put(Parameter.TransactionCurrencyExponent, additionalDataInformationRoam.getTransactionCurrencyExponent());
        if(additionalDataInformationRoam.getTerminalCountryCode() != null)
            data.put(Parameter.TerminalCountryCode, additionalDataInformationRoam.getTerminalCountryCode());
        if(additionalDataInformationRoam.getAdditionalTerminalCapabilities() != null)
            data.put(Parameter.AdditionalTerminalCapabilities, additionalDataInformationRoam.getAdditionalTerminalCapabilities());
        if(additionalDataInformationRoam.getAmountOtherNumeric() != null)
            data.put(Parameter.AmountOtherNumeric, additionalDataInformationRoam.getAmountOtherNumeric());

        return data;
    }
}

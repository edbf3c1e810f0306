/*
 * Builds a new ContactlessLimit for one currency. It starts from built-in hex default values and
 * replaces each field with the non-empty value from the first list entry whose currency matches
 * case-insensitively. A new object is returned on every call, so callers may modify it.
 */
package com.renmelio.interfaces.spire.creater.contactless;

import com.renmelio.acquiring.network.response.objects.ContactlessLimit;

import java.util.List;

public class DefaultContactlessLimitsCreater {

    public ContactlessLimit getContactlessLimitsForList(List<ContactlessLimit> limits,
                                                             String currencyCode) {

        // These defaults are hex strings, like every limit, because AmountLimitCreater parses them
        // base 16.
        ContactlessLimit result = new ContactlessLimit()
                .contactlessFloorLimit("0")
                .contactlessTransactionLimit("77359400")
                .cvmRequiredLimit("1195")
                .currencyCode(currencyCode);

        if ( limits != null && limits.size() > 0 ) {

            for ( ContactlessLimit element : limits ){
                if ( ( element != null ) &&
                        ( element.getCurrencyCode() != null ) &&
                        ( element.getCurrencyCode().equalsIgnoreCase(currencyCode) ) ) {
                    if ( element.getContactlessFloorLimit() != null && element.getContactlessFloorLimit().length() > 0 ) {
                        result.contactlessFloorLimit(element.getContactlessFloorLimit());
                    }
                    if ( element.getContactlessTransactionLimit() != null && element.getContactlessTransactionLimit().length() > 0 ) {
                        result.contactlessTransactionLimit(element.getContactlessTransactionLimit());
                    }
                    if ( element.getCvmRequiredLimit() != null && element.getCvmRequiredLimit().length() > 0 ) {
                        result.cvmRequiredLimit(element.getCvmRequiredLimit());
                    }
                    // Only the first matching currency entry is used; later duplicates are
                    // ignored.
                    break;
                }
            }
        }

        return result;

    }

}

/*
 * Fills an AmountLimit builder from a base ContactlessLimit. The first of the AppId's own limits
 * whose currency matches overrides individual non-empty fields of that base. Every limit is a hex
 * string parsed to a long, and the same builder instance is returned.
 */
package com.renmelio.interfaces.spire.creater.contactless;

import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;

import ru.fenvavo.util.spirelib.firmware.data.contactless.AmountLimit;

public class AmountLimitCreater {

    public AmountLimit.Builder addAmountLimit(AmountLimit.Builder builder,
                                              AppId appId,
                                              ContactlessLimit limits,
                                              String currencyCode) {
        // When the builder or the base limits are null, the builder is returned untouched, so the
        // library's own defaults apply.
        if ( builder != null && limits != null ) {
            ContactlessLimit contactlessLimits =
                    getApplicationIdLimit(appId, limits, currencyCode);
            // The floor limit fills both the terminal floor limit and the floor limit; for
            // example, "1388" sets both to 5000. A non-hex string throws NumberFormatException.
            if ( contactlessLimits.getContactlessFloorLimit() != null ){
                builder.terminalFloorLimit(
                        Long.parseLong(contactlessLimits.getContactlessFloorLimit(), 16)
                );
                builder.floorLimit(
                        Long.parseLong(contactlessLimits.getContactlessFloorLimit(), 16)
                );
            }
            if ( contactlessLimits.getCvmRequiredLimit() != null ){
                builder.cvmRequiredLimit(
                        Long.parseLong(contactlessLimits.getCvmRequiredLimit(), 16)
                );
            }
            // The transaction limit also serves as the on-device CVM transaction limit.
            if ( contactlessLimits.getContactlessTransactionLimit() != null ){
                builder.transactionLimit(
                        Long.parseLong(contactlessLimits.getContactlessTransactionLimit(), 16)
                );
                builder.onDeviceCvmTransactionLimit(
                        Long.parseLong(contactlessLimits.getContactlessTransactionLimit(), 16)
                );
            }
        }
        return builder;
    }

    /**
     * Returns the base object itself when the AppId has no limits or none match the currency.
     * Otherwise the base is returned after being modified by appendContactlessLimit.
     */
    private ContactlessLimit getApplicationIdLimit(AppId appId,
                                                   ContactlessLimit defaultLimit,
                                                   String currencyCode) {
        ContactlessLimit contactlessLimit = defaultLimit;
        if ( isValidAid(appId) ) {
            for ( ContactlessLimit element : appId.getContactlessLimits() ) {
                if ( isValidLimit(element, currencyCode) ){
                    contactlessLimit = appendContactlessLimit(element, defaultLimit);
                    break;
                }
            }
        }
        return contactlessLimit;
    }

    /**
     * Modifies defaultLimit in place and returns it. Null or empty fields in limit leave the base
     * value. Callers must therefore pass a fresh base object for each application.
     */
    private ContactlessLimit appendContactlessLimit(ContactlessLimit limit, ContactlessLimit defaultLimit) {
        if ( limit.getContactlessFloorLimit() != null && limit.getContactlessFloorLimit().length() > 0 ) {
            defaultLimit.contactlessFloorLimit(limit.getContactlessFloorLimit());
        }
        if ( limit.getContactlessTransactionLimit() != null && limit.getContactlessTransactionLimit().length() > 0 ) {
            defaultLimit.contactlessTransactionLimit(limit.getContactlessTransactionLimit());
        }
        if ( limit.getCvmRequiredLimit() != null && limit.getCvmRequiredLimit().length() > 0 ){
            defaultLimit.cvmRequiredLimit(limit.getCvmRequiredLimit());
        }
        return defaultLimit;
    }

    /**
     * Currency matching ignores case. A null currencyCode never matches, because
     * equalsIgnoreCase(null) is false.
     */
    private boolean isValidLimit(ContactlessLimit limit, String currencyCode) {
        boolean flag = false;
        if ( limit != null ) {
           flag =  ( limit.getCurrencyCode() != null ) && ( limit.getCurrencyCode().equalsIgnoreCase(currencyCode) );
        }
        return flag;
    }

    /**
     * The limit list is considered only when it is non-null and non-empty, which keeps the loop in
     * getApplicationIdLimit safe.
     */
    private boolean isValidAid(AppId appId){
        boolean flag = false;
        if ( appId != null ) {
            if ( appId.getContactlessLimits() != null && appId.getContactlessLimits().size() > 0 ){
                flag = true;
            }
        }
        return flag;
    }


}

/*
 * Copies a library ContactlessLimit field by field into a Roam Limit, returning null for null
 * input.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.limits;

import com.example.dmitry.roamlib.data.external.Limit;

import ru.fenvavo.cardreaderlib.data.ContactlessLimit;

public class ConverterContactlessLimitComponentsRoam extends ConverterContactlessLimitComponents<Limit> {

    @Override
    public Limit createContactlessLimitComponents(ContactlessLimit contaclessLimit) {
        Limit limit;

        if (contaclessLimit == null) {
            limit = null;
        } else {
            // Values are copied unchanged; unlike InitAidList, no hex-to-decimal conversion
            // happens here.
            limit = new Limit();
            limit.setContactlessFloorLimit(contaclessLimit.getContactlessFloorLimit());
            limit.setContactlessTransactionLimit(contaclessLimit.getContactlessTransactionLimit());
            limit.setCvmRequiredLimit(contaclessLimit.getCvmRequiredLimit());
            limit.setTagT9F5A(contaclessLimit.getTagT9F5A());
            limit.setCurrencyCode(contaclessLimit.getCurrencyCode());
        }

        return limit;
    }
}

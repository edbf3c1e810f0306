/*
 * Two overloads pick a Terminal Capabilities string: each looks up the card's AID among configured
 * contactless entries and, when all checks pass, rebuilds the six-hex-digit value with const2byte
 * in the middle. The first reads reader ApplicationIdentifier objects, takes card data as untyped
 * Objects and also requires a PAYMENT transaction; the second reads a ContactLessArrayDto with
 * typed arguments. A missing list or AID leads to the basic value.
 */
package com.renmelio.interfaces.util;

import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.Set;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessArrayDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessDto;

/**
 * Заменяет второй байт Terminal Capabilities на 08 для бесконтактных карт
 * MasterCard/Maestro, если сумма не превышает CVM-лимит приложения.
 */
public class ReplacementTerminalCapabilities {

    private static final String const2byte = "08";


    /**
     * Each precondition failure returns basic.toString(), or null when basic is null; once all
     * pass, result is set only inside the loop, so an AID with no matching entry returns null and,
     * if several entries match, the last one wins.
     */
    public String replace(Set<ApplicationIdentifier> contactlessAIDSet, Object appIdCard, Object cardType, String amount, Object basic, Object pan, TypeTransaction typeTransaction) {
        String result = null;
        if (contactlessAIDSet != null && !contactlessAIDSet.isEmpty()) {
            if (appIdCard != null && appIdCard.toString().length() >= 1) {
                if (cardType != null) {
                    if (cardType == CardType.ContactlessEMV) {
                        if (pan != null) {
                            for (ApplicationIdentifier applicationIdentifier : contactlessAIDSet) {
                                String appId = applicationIdentifier.getAID();
                                // The match relies on appIdCard's own equals, so it succeeds only
                                // for an object that equals the String AID, such as a String with
                                // the same characters.
                                if (appIdCard.equals(appId)) {
                                    result = applicationIdentifier.getTermCaps();
                                    // The CVM limit is read as hex while amount is parsed as
                                    // decimal; e.g. limit "0003E8" gives 1000, so amount "500"
                                    // qualifies and "1500" does not.
                                    long aidSum = Long.parseLong(applicationIdentifier.getCVMLimit(), 16);
                                    CardFormatType cardFormatType = TransformerCardTransType.getTypeCard(pan.toString());
                                    // Example: a PAN starting with 5 is MASTER_CARD, so termCaps
                                    // "E0F0C8" becomes "E0" + "08" + "C8" = "E008C8"; a value not
                                    // six characters long is returned unchanged.
                                    if ((Integer.parseInt(amount) <= aidSum) &&
                                            (cardFormatType == CardFormatType.MASTER_CARD || cardFormatType == CardFormatType.MAESTRO) &&
                                            (result.length() == 6) &&
                                            typeTransaction == TypeTransaction.PAYMENT)
                                        result = result.substring(0, 2).concat(const2byte).concat(result.substring(4, 6));
                                }
                            }
                        } else {
                            if (basic != null)
                                result = basic.toString();
                        }
                    } else {
                        if (basic != null)
                            result = basic.toString();
                    }
                } else {
                    if (basic != null)
                        result = basic.toString();
                }
            } else {
                if (basic != null)
                    result = basic.toString();
            }
        } else {
            if (basic != null)
                result = basic.toString();
        }
        return result;
    }

    public String replace(ContactLessArrayDto contactLessArrayDto, String appIdCard, CardInteractionType cardType, long amount, String basicTerminalCapabilities) {
        // Starts from the basic value, so any check that fails inside the loop leaves it in place.
        String result = basicTerminalCapabilities;
        if (contactLessArrayDto != null && contactLessArrayDto.getArray() != null && !contactLessArrayDto.getArray().isEmpty()) {
            if (appIdCard != null && appIdCard.toString().length() >= 1) {
                if (cardType != null) {
                    if (cardType == CardInteractionType.CONTACTLESS) {
                        for (ContactLessDto contactLessDto : contactLessArrayDto.getArray()) {
                            // The entry key is rid and index concatenated, e.g. rid "A000000004"
                            // with index "1010" matches appIdCard "A0000000041010".
                            String appId = contactLessDto.getRid() + contactLessDto.getIndex();
                            if (appIdCard.equals(appId)) {
                                if (contactLessDto.getAmountLimit() != null) {
                                    // An entry with no amount limit is skipped; the limit here is
                                    // already a long, compared directly with amount.
                                    long aidSum = contactLessDto.getAmountLimit().getCvmRequiredLimit();
                                    CardFormatType cardFormatType;
                                    // Only an AID starting with the RID "A000000003" counts as VISA;
                                    // every other AID is treated as MasterCard and so can receive
                                    // the swap.
                                    if (appIdCard.startsWith("A000000003"))
                                        cardFormatType = CardFormatType.VISA;
                                    else
                                        cardFormatType = CardFormatType.MASTER_CARD;
                                    // No transaction type is checked here, unlike the first
                                    // overload; e.g. amount 500 with limit 1000 on a non-VISA AID
                                    // turns "E0F0C8" into "E008C8".
                                    if ((amount <= aidSum) &&
                                            (cardFormatType == CardFormatType.MASTER_CARD || cardFormatType == CardFormatType.MAESTRO) &&
                                            (result.length() == 6))
                                        result = result.substring(0, 2).concat(const2byte).concat(result.substring(4, 6));
                                }
                            }
                        }
                    }
                } else {
                    if (basicTerminalCapabilities != null)
                        result = basicTerminalCapabilities.toString();
                }
            } else {
                if (basicTerminalCapabilities != null)
                    result = basicTerminalCapabilities.toString();
            }
        } else {
            if (basicTerminalCapabilities != null)
                result = basicTerminalCapabilities.toString();
        }
        return result;
    }

}

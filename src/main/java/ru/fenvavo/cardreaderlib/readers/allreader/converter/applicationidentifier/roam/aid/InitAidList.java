/*
 * Builds Roam ApplicationIdentifier objects from ApplicationId settings and looks up contactless
 * limits for them. The constructor fixes the AID list and whether entries are contact or
 * contactless. getAidList converts each entry through getInstallAid, which for contactless entries
 * picks a limit with searchLimit, turns its hex amounts into decimal strings and chooses payment
 * or refund terminal capabilities. getLimitApidFromPrefs reuses searchLimit to find the limit of
 * one AID by its RID plus PIX.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.applicationidentifier.roam.aid;

import com.example.dmitry.roamlib.interfaces.readerroam.util.Util;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ContactlessLimit;
import ru.fenvavo.cardreaderlib.enums.AppIdType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class InitAidList {

    private List<ApplicationId> aids;
    private AppIdType typeAid;

    public InitAidList(List<ApplicationId> aids, AppIdType typeAid) {
        this.typeAid = typeAid;
        this.aids = aids;
    }

    /**
     * Returns null, not an empty list, when the stored list is null; an empty list gives an empty
     * result, and a null element makes getInstallAid throw NullPointerException.
     */
    public List<ApplicationIdentifier> getAidList(TransactionType transactionType, String countryCode) {
        List<ApplicationIdentifier> aidset;
        aidset = null;
        if (aids != null) {
            aidset = new ArrayList<ApplicationIdentifier>();
            for (int i = 0; i < aids.size(); i++) {
                aidset.add(getInstallAid(aids.get(i), transactionType, countryCode));
            }
        }

        return aidset;
    }

    public ApplicationIdentifier getInstallAid(ApplicationId aidInput, TransactionType transactionType, String countryCode) {

        ApplicationIdentifier aid;
        String rid = aidInput.getRegisteredAppProviderId();
        String pix = aidInput.getProprietaryAppIdExtension();
        String tav = aidInput.getTerminalAppVersion();
        String lav = aidInput.getLowestSupportedICCAppVersion();
        String pidx = aidInput.getPriorityIndex();
        String asf = aidInput.getAppSelectionFlags();
        // Only CONTACT uses the six-field constructor; every other AppIdType value takes the
        // contactless branch.
        if (typeAid == AppIdType.CONTACT) {
            aid = new ApplicationIdentifier(rid, pix, tav, lav, pidx, asf);
        } else {
            String floorLimit = null;
            String cvmLimit = null;
            String txnLimit = null;
            // No tag is passed, so a currency match only counts for a limit whose T9F5A tag is
            // also null, while a limit without a currency matches regardless.
            ContactlessLimit limit = searchLimit(aidInput.getContactlessLimits(), null, countryCode);
            if (limit != null) {
                floorLimit = limit.getContactlessFloorLimit();
                cvmLimit = limit.getCvmRequiredLimit();
                txnLimit = limit.getContactlessTransactionLimit();
            }
            // A missing limit falls back to the fixed hex value and, like a present one, is turned
            // from hex into a decimal string.
            if (floorLimit == null) {
                floorLimit = Long.toString(Long.parseLong("00989680", 16));
            } else {
                // Example: a stored limit of "00001388" parses as 5000 and becomes "5000"; a
                // string that is not valid hex throws NumberFormatException.
                floorLimit = Long.toString(Long.parseLong(floorLimit, 16));
            }
            if (cvmLimit == null) {
                cvmLimit = Long.toString(Long.parseLong("00989680", 16));
            } else {
                cvmLimit = Long.toString(Long.parseLong(cvmLimit, 16));
            }
            if (txnLimit == null) {
                txnLimit = Long.toString(Long.parseLong("00989680", 16));
            } else {
                txnLimit = Long.toString(Long.parseLong(txnLimit, 16));
            }
            floorLimit = Util.addZero(floorLimit, 8);
            cvmLimit = Util.addZero(cvmLimit, 8);
            txnLimit = Util.addZero(txnLimit, 8);
            String tc;
            // Any transaction type other than PAYMENT uses the refund capabilities.
            if (transactionType == TransactionType.PAYMENT) {
                tc = aidInput.getTerminalCapabilities();
            } else {
                tc = aidInput.getTerminalCapabilitiesForRefund();
            }
            String tlv = aidInput.getTlv();
            aid = new ApplicationIdentifier(rid, pix, tav, lav, pidx, asf, floorLimit, cvmLimit, txnLimit, tc, tlv);
        }

        return aid;
    }

    public ContactlessLimit getLimitApidFromPrefs(String appId, String T9f5a, String countryCode) {
        ApplicationId aid;
        String rid;
        String pix;
        ContactlessLimit limit;
        limit = null;
        if (aids != null) {
            for (int i = 0; i < aids.size(); i++) {
                aid = aids.get(i);
                rid = aid.getRegisteredAppProviderId();
                pix = aid.getProprietaryAppIdExtension();
                // The AID is matched on the RID and PIX strings joined; the first match ends the
                // loop even if searchLimit finds nothing for it, so the result is then null.
                if ((rid + pix).equals(appId)) {
                    limit = searchLimit(aid.getContactlessLimits(), T9f5a, countryCode);
                    break;
                }
            }
        }
        return limit;
    }

    /**
     * Scans limits in order and returns the first entry that either has no currency code or whose
     * currency, prefixed with "0", equals countryCode and whose T9F5A tag equals the requested
     * one, two nulls counting as equal. Example: with countryCode "0123" and a null tag, an entry
     * with currency "123" and no tag matches, one with a tag is skipped. Returns null for a null
     * list or no match.
     */
    private ContactlessLimit searchLimit(List<ContactlessLimit> limits, String T9f5a, String countryCode) {
        String valuta;
        ContactlessLimit limit = null;
        if (limits != null) {
            for (int i = 0; i < limits.size(); i++) {
                valuta = limits.get(i).getCurrencyCode();
                if (valuta == null) {
                    limit = limits.get(i);
                    break;
                } else {
                    if (("0" + valuta).equals(countryCode)) {
                        String limitT9f5a = limits.get(i).getTagT9F5A();
                        if ((T9f5a != null && T9f5a.equals(limitT9f5a)) ||
                                (T9f5a == null && limitT9f5a == null)) {
                            limit = limits.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return limit;
    }
}

/*
 * Decides how a contactless card may be read by combining the current reader's configured
 * contactless type with the profile bits the card reports. It also looks up per-application
 * terminal data for that reader. getTpclData reads the configuration of the reader whose index
 * Util returns for Config.readerNumber. getTpclType folds its two flags into a TpclType, and
 * getTypeSteps crosses that type with getUsedContactlessProfile to choose TLV, track data or
 * NOT_ALLOWED. All methods are static and read shared Config and Reader state.
 */
package com.renmelio.util.contactless;

import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.util.Util;

import java.util.List;

public class UtilContactLess {

    /**
     * Returns the magnetic flag for "EnableMagnetic", the chip flag for "EnableChip", and true for
     * any other Type. A missing reader, a null code or an unrecognised code all keep the
     * magnetic-only defaults.
     */
    public static boolean getTpclData(String Type) {
        boolean flag = true;
        String tpcl = null;
        boolean EnableMagnetic = true;
        boolean EnableChip = false;

        // An index of -1 means the configured reader is not in the list, so tpcl stays null.
        if (Util.getReaderNumberInArray(Config.readerNumber) != -1) {
            int i = Util.getReaderNumberInArray(Config.readerNumber);
            tpcl = Config.readers.get(i).getContactlessType().getCode();
        }

        if (tpcl == null) {
            EnableMagnetic = true;
            EnableChip = false;
        } else if ("MAGNETIC".equals(tpcl)) {
            EnableMagnetic = true;
            EnableChip = false;
        } else if ("CHIP".equals(tpcl)) {
            EnableMagnetic = false;
            EnableChip = true;
        } else if ("MAGNETIC/CHIP".equals(tpcl)) {
            EnableMagnetic = true;
            EnableChip = true;
        }

        if ("EnableMagnetic".equals(Type)) flag = EnableMagnetic;
        if ("EnableChip".equals(Type)) flag = EnableChip;

        return flag;
    }

    /**
     * Функция, возвращающая разрешённый для ридера тип бесконтактного чтения.
     */
    public static TpclType getTpclType() {
        // Each flag combination maps to one type; for example, the code "MAGNETIC/CHIP" sets both
        // flags and so gives ALL.
        TpclType tpclType = TpclType.UNKNOWN;
        boolean EnableMagnetic = getTpclData("EnableMagnetic");
        boolean EnableChip = getTpclData("EnableChip");
        if (EnableMagnetic && EnableChip) tpclType = TpclType.ALL;
        else if (!EnableMagnetic && EnableChip) tpclType = TpclType.CHIP;
        else if (EnableMagnetic && !EnableChip) tpclType = TpclType.MAGNETIC_STRIPE;
        else if (!EnableMagnetic && !EnableChip) tpclType = TpclType.NOT_ALLOWED;
        return tpclType;
    }

    /**
     * A read is allowed only when the reader permits the profile the card reports. ALL accepts
     * either profile, while MAGNETIC_STRIPE and CHIP accept only their own. An OTHER profile or a
     * disallowed type gives NOT_ALLOWED.
     */
    public static TypeCardAccess getTypeSteps(String tlv, String encTrack, String df6f) {
        TpclType tpclType = getTpclType();
        ContactlessProfile usedContactlessProfile = getUsedContactlessProfile(df6f);
        TypeCardAccess typeCardAccess = TypeCardAccess.UNKNOWN;
        switch (tpclType) {
            case ALL:
                if (usedContactlessProfile == ContactlessProfile.MAGNETIC) {
                    typeCardAccess = TypeCardAccess.TRACK_DATA;
                } else if (usedContactlessProfile == ContactlessProfile.CHIP) {
                    typeCardAccess = TypeCardAccess.TLV;
                } else {
                    typeCardAccess = TypeCardAccess.NOT_ALLOWED;
                }
                break;
            // UNKNOWN also lands here through default.
            case NOT_ALLOWED:
            default:
                typeCardAccess = TypeCardAccess.NOT_ALLOWED;
                break;
            case MAGNETIC_STRIPE:
                if (usedContactlessProfile == ContactlessProfile.MAGNETIC) {
                    typeCardAccess = TypeCardAccess.TRACK_DATA;
                } else {
                    typeCardAccess = TypeCardAccess.NOT_ALLOWED;
                }
                break;
            case CHIP:
                if (usedContactlessProfile == ContactlessProfile.CHIP) {
                    typeCardAccess = TypeCardAccess.TLV;
                } else {
                    typeCardAccess = TypeCardAccess.NOT_ALLOWED;
                }
                break;
        }
        return typeCardAccess;
    }

    /**
     * Parses the first two hex digits of df6f as one byte, so df6f needs at least two hex
     * characters or substring or parseInt throws. The 0x11 bits are tested first: 0x14 gives
     * MAGNETIC even though its 0x04 bit is set, 0x08 gives CHIP, and 0x00 gives OTHER.
     */
    public static ContactlessProfile getUsedContactlessProfile(String df6f) {
        int df6fFirstByteAsInt = Integer.parseInt(df6f.substring(0, 2), 16);
        ContactlessProfile usedContactlessProfile = ContactlessProfile.OTHER;
        if ((df6fFirstByteAsInt & 0b00010001) != 0) {
            usedContactlessProfile = ContactlessProfile.MAGNETIC;
        } else if ((df6fFirstByteAsInt & 0b00001100) != 0) {
            usedContactlessProfile = ContactlessProfile.CHIP;
        }
        return usedContactlessProfile;
    }

    /**
     * Takes the first application entry whose RID plus PIX equals appId and whose type code is
     * "1". With the flag true it returns that entry's risk management data. With the flag false it
     * returns the capabilities when Reader.type is 0, or the refund capabilities when it is 2. No
     * match or any other case returns null.
     */
    public static String getApidData(String appId, boolean TerminalRiskManagementData) {
        int i = Util.getReaderNumberInArray(Config.readerNumber);
        String tc = null;
        String tcr = null;
        String t9f1d = null;
        String temp = null;
        if (i != -1) {
            List<AppId> applicationId = Config.readers.get(i).getAppIds();

            if (applicationId != null) {
                for (int j = 0; j < applicationId.size(); j++) {
                    String rid = applicationId.get(j).getRegisteredAppProviderId();
                    String pix = applicationId.get(j).getProprietaryAppIdExtension();
                    String tp = applicationId.get(j).getType().getCode();
                    // The concatenation must equal appId exactly; for example, RID "AB" plus PIX
                    // "CD" matches only appId "ABCD".
                    if (rid != null && pix != null && appId != null && (rid + pix).equals(appId) && "1".equals(tp)) {
                        tc = applicationId.get(j).getTerminalCapabilities();
                        tcr = applicationId.get(j).getTerminalCapabilitiesForRefund();
                        t9f1d = applicationId.get(j).getTerminalRiskManagementData();
                        break;
                    }
                }
            }
            // When the flag is true only t9f1d is considered, even when Reader.type is 0 or 2.
            if (Reader.type == 0 && tc != null && !TerminalRiskManagementData) {
                temp = tc;
            } else if (Reader.type == 2 && tcr != null && !TerminalRiskManagementData) {
                temp = tcr;
            } else if (t9f1d != null && TerminalRiskManagementData) {
                temp = t9f1d;
            }
        }
        return temp;
    }
}
